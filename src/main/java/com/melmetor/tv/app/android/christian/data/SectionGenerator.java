/*
 * Fetches the SHOWS content array from the DataStore singleton and walks it only when the array is
 * non-null and not empty.
 */
package com.melmetor.tv.app.android.christian.data;

import com.melmetor.tv.app.android.christian.DataStore.DataStore;
import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;

public class SectionGenerator {

    public static void getShowGrid(){
        VideoDataElement[] showsArray = DataStore.getInstance().getContent(DataStoreFilter.SHOWS);

        if(showsArray != null && showsArray.length >  0){


            for(VideoDataElement videoDataElement : showsArray){

            }

        }


    }

}

/*
 * A background IntentService that downloads the video catalog from the catalog_url string resource
 * and turns it into rows with VideoDbBuilder. It bulk-inserts those rows through the content
 * resolver into VideoContract.VideoEntry.CONTENT_URI. Intents are handled one at a time on the
 * service's worker thread.
 */
package com.melmetor.tv.app.android.christian.data;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;

import com.melmetor.tv.app.android.christian.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class FetchVideoService extends IntentService {
    private static final String TAG = "FetchVideoService";

    public FetchVideoService(){
        super("FetchVideoService");
    }

    @Override
    protected void onHandleIntent(Intent intent){
        VideoDbBuilder videoDbBuilder = new VideoDbBuilder(this.getApplicationContext());
        try {
            List<ContentValues> contentValuesArrayList =
                    videoDbBuilder.fetch(this.getResources().getString(R.string.catalog_url));
            // The array is sized from the list, so toArray fills it and does not allocate another.
            ContentValues[] contentValues =
                    contentValuesArrayList.toArray(new ContentValues[contentValuesArrayList.size()]);
            this.getApplicationContext().getContentResolver().bulkInsert(
                    VideoContract.VideoEntry.CONTENT_URI,
                    contentValues
            );
        }catch (IOException | JSONException e){
            Log.e(TAG, "Error occurred in downloading videos");
            e.printStackTrace();
        }

    }
}

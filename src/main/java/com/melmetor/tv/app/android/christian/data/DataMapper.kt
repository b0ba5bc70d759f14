/*
 * Reads video elements for a section path, or the shows list, from the shared DataStore singleton
 * and returns them as ArrayLists. convertToVideo copies one element's fields into the Video model.
 */
package com.melmetor.tv.app.android.christian.data

import com.melmetor.tv.app.android.christian.DataStore.DataStore
import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement
import com.melmetor.tv.app.android.christian.data.model.Video

class DataMapper {
    fun getSectionVideos(sectionPath:String){
        var thisDataStore = DataStore.getInstance()
        var sectionVideoElements: Array<VideoDataElement> = thisDataStore.getContent(sectionPath, "")
    }

    fun getSection(sectionPath: String): ArrayList<VideoDataElement> {
        var thisDataStore = DataStore.getInstance()
        var sectionVideoElements: Array<VideoDataElement> = thisDataStore.getContent(sectionPath, "")
        //Map the elements to the new data model
        var videoArrayList: ArrayList<Video?> = ArrayList<Video?>()
        if (!sectionVideoElements.isEmpty()) {
            for (videoElement in sectionVideoElements) {
                // Every Video built in this loop gets id 1, so ids do not tell these videos apart.
                var video = convertToVideo(videoElement, 1L)
                if (video == null) continue
                video?.let { videoArrayList.add(it) }
            }
        }
        // The return value is the DataStore elements copied into a new ArrayList, not the mapped
        // Video list built above.
        return sectionVideoElements.toCollection(ArrayList<VideoDataElement>())
    }

    fun getShows(sectionPath:String):ArrayList<VideoDataElement>{
        val showsKey = "/shows"
        val dataStore = DataStore.getInstance()

        // The shows list is always read from the fixed /shows key, whatever sectionPath is passed.
        val shows: Array<VideoDataElement> = dataStore.getContent(showsKey)
        for (showElement in shows) {
            // For each series, its name is looked up to get a key, series info is requested for
            // that key, and the content under /shows/<key> is read.
            if (showElement.is_series) {
                val seriesName = showElement.series_name
                val seriesNameLookup: String = dataStore.seriesNameLookup(seriesName)
                dataStore.getSeriesInfo(seriesNameLookup)
                val arrList: Array<VideoDataElement> = dataStore.getContent("/shows/$seriesNameLookup")
            }
        }
        return shows.toCollection(ArrayList<VideoDataElement>())
    }

    /**
     * The id comes from the caller rather than from the element. Series name, name, description,
     * bcid and both images are passed to Video in that order.
     */
    fun convertToVideo(videoElement: VideoDataElement, id:Long):Video{
        return Video(id, videoElement.series_name, videoElement.name, videoElement.shortDescription, videoElement.bcid, videoElement.image_16x9, videoElement.image_4x3, "")
    }
}

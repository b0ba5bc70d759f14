/*
 * Carries a video's data element together with an ExoPlayer MediaItem in a plain mutable holder.
 * Both fields start null, and the two setters are independent, so nothing keeps the pair
 * consistent.
 */
package com.melmetor.tv.app.android.christian.data.model;

import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;
import com.google.android.exoplayer2.MediaItem;

public class NextVideoObject {
    private VideoDataElement videoDataElement;
    private MediaItem mediaItem;

    public VideoDataElement getVideoDataElement() {
        return videoDataElement;
    }

    public void setVideoDataElement(VideoDataElement videoDataElement) {
        this.videoDataElement = videoDataElement;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }
}

package com.melmetor.tv.app.android.christian.DataStore;

/**
 * A featured playlist of the home screen, shown as its own row at playlistPosition.
 */
public class FeaturedContentPlaylist {
    public VideoDataElement[] data = new VideoDataElement[0];
    public int playlistPosition = 0;
}

/*
 * Describes one rendition of a video: its size in pixels, bitrate, container, codec and source
 * addresses. size is a long so values above the int range still fit.
 */
package com.melmetor.tv.app.android.christian.data.model.BrightCove;

import java.io.Serializable;

public class Source implements Serializable {
    public int height;
    public int avg_bitrate;
    public int duration;
    public String type;
    public String container;
    public String codec;
    public int width;
    public String streaming_src;
    public String asset_id;
    public String src;
    public long size;
}

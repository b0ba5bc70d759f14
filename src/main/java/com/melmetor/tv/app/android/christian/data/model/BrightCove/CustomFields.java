/*
 * Groups the per-video custom metadata. Every field is a String, so values that read as numbers,
 * such as season or episode_number, arrive as text and must be parsed by whoever reads them.
 */
package com.melmetor.tv.app.android.christian.data.model.BrightCove;

import java.io.Serializable;

public class CustomFields implements Serializable {
    public String yt_privacy_status;
    public String dfxppath;
    public String season;
    public String closed_captioning_available;
    public String exclude_video;
    public String video_type;
    public String show_series_name;
    public String database_id;
    public String created_username;
    public String cbn_topic;
    public String media_key;
    public String episode_number;
    public String download_allowed;
    public String video_content_category;
    public String legacykeywords;
}

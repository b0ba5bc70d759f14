/*
 * Holds one video's metadata as the result type of getBrightCoveAPIResponse, with nested lists of
 * renditions, text tracks and image sources. The class is serializable, so a whole response can be
 * passed between components that require Serializable.
 */
package com.melmetor.tv.app.android.christian.data.model.BrightCove;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class BrightCoveAPIResponse implements Serializable {
    public int duration;
    public String name;
    public List<Object> cue_points;
    public List<String> tags;
    /**
     * Typed Object, like link and ad_keys, so the converter can store whatever JSON value arrives
     * without a fixed shape.
     */
    public Object long_description;
    public String account_id;
    public String poster;
    public String reference_id;
    public boolean offline_enabled;
    public Date created_at;
    public List<TextTrack> text_tracks;
    public Object link;
    public Date published_at;
    public CustomFields custom_fields;
    public String description;
    public String economics;
    public String id;
    public Date updated_at;
    public List<Source> sources;
    public String thumbnail;
    public Object ad_keys;
    public List<PosterSource> poster_sources;
    public List<ThumbnailSource> thumbnail_sources;
}

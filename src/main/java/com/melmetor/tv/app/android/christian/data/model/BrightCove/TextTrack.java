/*
 * Describes one text track of a video: its language, label, own src and a list of Source2 entries.
 * asset_id and mime_type are Object so any JSON value fits.
 */
package com.melmetor.tv.app.android.christian.data.model.BrightCove;

import java.io.Serializable;
import java.util.List;

public class TextTrack implements Serializable {
    public String id;
    public String kind;
    public List<Source2> sources;
    public String srclang;
    public Object asset_id;
    public Object mime_type;
    public String label;
    public String account_id;
    public String src;
}

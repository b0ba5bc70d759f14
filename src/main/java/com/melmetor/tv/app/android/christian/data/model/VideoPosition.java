package com.melmetor.tv.app.android.christian.data.model;

/**
 * Resume position of a video for a user, as a percentage of its length (table VideoPosition).
 */
public class VideoPosition {
    public String id;
    public String userID;
    public long date = System.currentTimeMillis();
    public int position;

    public void setId(String id) { this.id = id; }

    public void setUserID(String userID) { this.userID = userID; }

    public void setPosition(int position) { this.position = position; }
}

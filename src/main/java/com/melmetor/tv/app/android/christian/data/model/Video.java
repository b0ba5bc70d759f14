/*
 * Holds one catalog row as immutable fields, one per VideoContract column, filled by
 * VideoCursorMapper; videoUrl carries whatever the video URL column holds, which VideoDbBuilder
 * fills with the feed's "bcid" value.
 */
package com.melmetor.tv.app.android.christian.data.model;

/**
 * A video of the catalog, as the catalog's database holds it.
 */
public class Video {
    public final long id;
    public final String category;
    public final String title;
    public final String description;
    public final String videoUrl;
    public final String bgImageUrl;
    public final String cardImageUrl;
    public final String studio;

    public Video(long id, String category, String title, String description, String videoUrl, String bgImageUrl,
                 String cardImageUrl, String studio) {
        this.id = id;
        this.category = category;
        this.title = title;
        this.description = description;
        this.videoUrl = videoUrl;
        this.bgImageUrl = bgImageUrl;
        this.cardImageUrl = cardImageUrl;
        this.studio = studio;
    }
}

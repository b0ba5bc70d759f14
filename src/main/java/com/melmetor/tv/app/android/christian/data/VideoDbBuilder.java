/*
 * Downloads a JSON feed and turns each of its episode entries into a ContentValues row keyed by
 * VideoContract's columns. Nothing is stored here; the caller receives the list.
 */
package com.melmetor.tv.app.android.christian.data;

import android.content.ContentValues;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the catalog (the content feed's videos) into rows of the catalog's database.
 */
public class VideoDbBuilder {
    public VideoDbBuilder(Context context) {
    }

    public List<ContentValues> fetch(String url) throws IOException, JSONException {
        String json;
        // try-with-resources closes the stream even when reading fails; the whole body is decoded
        // as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // A feed without a "content" array throws JSONException to the caller.
        JSONArray content = new JSONObject(json).getJSONArray("content");
        List<ContentValues> videos = new ArrayList<>();
        for (int i = 0; i < content.length(); i++) {
            JSONObject video = content.getJSONObject(i);
            // optBoolean is false when the flag is missing, so only entries marked as episodes
            // become rows.
            if (!video.optBoolean("is_episode"))
                continue;
            ContentValues values = new ContentValues();
            values.put(VideoContract.VideoEntry.COLUMN_CATEGORY, video.optString("series_name"));
            values.put(VideoContract.VideoEntry.COLUMN_NAME, video.optString("name"));
            values.put(VideoContract.VideoEntry.COLUMN_DESC, video.optString("shortDescription"));
            // The video URL column receives the feed's "bcid" value; optString gives an empty
            // string for any missing key.
            values.put(VideoContract.VideoEntry.COLUMN_VIDEO_URL, video.optString("bcid"));
            values.put(VideoContract.VideoEntry.COLUMN_BG_IMAGE_URL, video.optString("image_16x9"));
            values.put(VideoContract.VideoEntry.COLUMN_CARD_IMG, video.optString("image_4x3"));
            values.put(VideoContract.VideoEntry.COLUMN_STUDIO, "");
            videos.add(values);
        }
        return videos;
    }
}

/*
 * Names the catalog's content URI and the column names that VideoDbBuilder writes and
 * VideoCursorMapper reads.
 */
package com.melmetor.tv.app.android.christian.data;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The catalog's database: its content address and columns.
 */
public final class VideoContract {
    public static final String CONTENT_AUTHORITY = "com.melmetor.tv.app.android.christian";

    /**
     * BaseColumns supplies the _ID column that VideoCursorMapper reads as the row id.
     */
    public static final class VideoEntry implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY + "/video");
        public static final String COLUMN_CATEGORY = "category";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_DESC = "description";
        public static final String COLUMN_VIDEO_URL = "video_url";
        public static final String COLUMN_BG_IMAGE_URL = "bg_image_url";
        public static final String COLUMN_CARD_IMG = "card_image";
        public static final String COLUMN_STUDIO = "studio";
    }
}

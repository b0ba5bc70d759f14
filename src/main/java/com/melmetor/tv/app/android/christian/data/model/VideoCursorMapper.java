/*
 * Turns catalog cursor rows into Video objects for leanback adapters. bindColumns resolves each
 * column's index once for a cursor, and bind then reads the current row by those cached positions,
 * so bind relies on bindColumns having run for the same cursor.
 */
package com.melmetor.tv.app.android.christian.data.model;

import android.database.Cursor;

import androidx.leanback.database.CursorMapper;

import com.melmetor.tv.app.android.christian.data.VideoContract.VideoEntry;

/**
 * Makes a Video of each row of the catalog's database.
 */
public class VideoCursorMapper extends CursorMapper {
    private int idIndex;
    private int categoryIndex;
    private int nameIndex;
    private int descIndex;
    private int videoUrlIndex;
    private int bgImageUrlIndex;
    private int cardImageUrlIndex;
    private int studioIndex;

    @Override
    protected void bindColumns(Cursor cursor) {
        // getColumnIndex gives -1 for a column the cursor lacks, so the cursor's projection must
        // include all eight columns.
        idIndex = cursor.getColumnIndex(VideoEntry._ID);
        categoryIndex = cursor.getColumnIndex(VideoEntry.COLUMN_CATEGORY);
        nameIndex = cursor.getColumnIndex(VideoEntry.COLUMN_NAME);
        descIndex = cursor.getColumnIndex(VideoEntry.COLUMN_DESC);
        videoUrlIndex = cursor.getColumnIndex(VideoEntry.COLUMN_VIDEO_URL);
        bgImageUrlIndex = cursor.getColumnIndex(VideoEntry.COLUMN_BG_IMAGE_URL);
        cardImageUrlIndex = cursor.getColumnIndex(VideoEntry.COLUMN_CARD_IMG);
        studioIndex = cursor.getColumnIndex(VideoEntry.COLUMN_STUDIO);
    }

    @Override
    protected Object bind(Cursor cursor) {
        // The argument order follows Video's constructor, with the name column going to title.
        return new Video(cursor.getLong(idIndex), cursor.getString(categoryIndex), cursor.getString(nameIndex),
                cursor.getString(descIndex), cursor.getString(videoUrlIndex), cursor.getString(bgImageUrlIndex),
                cursor.getString(cardImageUrlIndex), cursor.getString(studioIndex));
    }
}

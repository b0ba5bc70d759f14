/*
 * Lists the operations on saved video positions, keyed by video id and user id, that callers reach
 * through the database's DAO getter.
 */
package com.melmetor.tv.app.android.christian.data.Repositories.DAO;

import com.melmetor.tv.app.android.christian.data.model.VideoPosition;

import java.util.List;

public interface VideoPositionDAO {

    List<VideoPosition> getAll();

    List<VideoPosition> getPosition(String videoID, String userID);

    void insertAll(VideoPosition... items);

    void delete(VideoPosition item);

    void update(int position, String videoID, String userID);
}

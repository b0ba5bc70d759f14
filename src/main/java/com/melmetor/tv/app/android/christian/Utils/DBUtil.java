/*
 * Stores and reads per-user video playback positions through the VideoPositionDAO that VideoDB
 * hands out. insertVideoRecordToDB adds or updates a row keyed by video ID and user ID.
 * getVideoPosition reads it back with the contact ID of the user held in MyCBNUser, so a saved
 * position is found only when the writer passed that same contact ID.
 */
package com.melmetor.tv.app.android.christian.Utils;

import android.content.Context;

import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;
import com.melmetor.tv.app.android.christian.MyCBNLoginServices.MyCBNUser;
import com.melmetor.tv.app.android.christian.data.Repositories.DAO.VideoDB;
import com.melmetor.tv.app.android.christian.data.Repositories.DAO.VideoPositionDAO;
import com.melmetor.tv.app.android.christian.data.model.VideoPosition;

import java.util.List;

public class DBUtil {


    public static void insertVideoRecordToDB(Context mContext, VideoDataElement videoObj, int position, String user_id){

        VideoDB db = VideoDB.getDatabase(mContext);


        // A null user is stored as "", the same key getVideoPosition uses when nobody is logged
        // in. Signed-out positions therefore share one key per video.
        if(user_id == null){
            user_id = "";
        }

        // A video with a null or empty ID is skipped without any write.
        if(videoObj.id != null && !videoObj.id.isEmpty()){

            VideoPosition videoPosition = new VideoPosition();
            videoPosition.setId(videoObj.id);
            videoPosition.setUserID(user_id);
            videoPosition.setPosition(position);

            VideoPositionDAO videoItemDAO = db.getVideoItemDAO();

            List<VideoPosition> mList = videoItemDAO.getPosition(videoObj.id,user_id);

            // An existing match for this video and user is updated in place; only when none exists
            // is the prepared row inserted. Repeated saves therefore change the position rather
            // than adding rows.
            if(mList != null && mList.size() > 0){
                videoItemDAO.update(position,videoObj.id, user_id);
            }else{
                videoItemDAO.insertAll(videoPosition);
            }
        }




    }


    /**
     * Makes sure the video database is created.
     * @param mContext
     */
    public static void createVideoDB(Context mContext){
        VideoDB db = VideoDB.getDatabase(mContext);
    }

    public static int getVideoPosition(Context mContext,String video_id){

        MyCBNUser mCBNUser = MyCBNUser.getCurrentUser();

        int position = 0;

        if(video_id != null && !video_id.isEmpty()){

            VideoDB db = VideoDB.getDatabase(mContext);

            // The same null-to-"" mapping as in insertVideoRecordToDB, so rows saved while logged
            // out are found while logged out.
            String id = mCBNUser != null ? mCBNUser.getContactID() : null;
            if(id == null){id = "";}

            VideoPositionDAO videoItemDAO = db.getVideoItemDAO();

            List<VideoPosition> mList = videoItemDAO.getPosition(video_id,id);

            if(mList != null && mList.size() > 0){
                // Takes the first matching row. The result stays 0 when the ID is null or empty,
                // or when no row matches.
                position = mList.get(0).position;
            }

        }



        return position;
    }

}

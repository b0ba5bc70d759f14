/*
 * Supplies seek positions and thumbnail frames for a leanback seek bar, taken from the video at a
 * URL. The constructor reads the duration once and builds evenly spaced positions. Each
 * getThumbnail call starts a background task that reopens the source, grabs the frame at the
 * requested position and hands it to the callback on the main thread. Both paths read the same
 * positions array.
 */
package com.melmetor.tv.app.android.christian.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.Log;

import androidx.leanback.widget.PlaybackSeekDataProvider;

import java.io.IOException;
import java.util.HashMap;

public class CustomPlaybackSeekDataProvider extends PlaybackSeekDataProvider {
    /**
     * Positions are in milliseconds, starting at 0 and spaced mInterval apart.
     */
    private long[] mSeekPositions;
    long mInterval;
    String mVideoUrl;
    Context mContext;

    public CustomPlaybackSeekDataProvider(Context context, String videoUrl, long interval) {
        mContext = context;
        mInterval = interval;
        mVideoUrl = videoUrl;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // time stays null when setDataSource or extractMetadata fails, which gives a duration of 0
        // and a single position at 0.
        String time = null;
        try {
            retriever.setDataSource(mVideoUrl, new HashMap<String, String>());
            time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException runtimeException) {
            Log.e("CustomPlaybackSeek EX", runtimeException.toString());
        }
        try {
            // Release runs after the read whether or not the read failed, because the earlier
            // exception is caught; an IOException from release is only logged.
            retriever.release();
        } catch (IOException ioException) {
            Log.e("CustomPlaybackSeek EX", ioException.toString());
        }
        long timeInmillisec = time == null ? 0 : Long.parseLong( time );
        // Integer division drops any remainder. For example, a 95000 ms video with a 10000 ms
        // interval gives 9, so there are 10 positions from 0 to 90000, and the last 5000 ms get no
        // position.
        int numberOfSeekPositions = (int) (timeInmillisec / interval);
        mSeekPositions = new long[numberOfSeekPositions + 1];
        for (int i = 0; i < numberOfSeekPositions + 1; i++) {
            mSeekPositions[i] = i * interval;
        }
    }

    @Override
    public long[] getSeekPositions() {
        return mSeekPositions;
    }

    @Override
    public void getThumbnail(int index, ResultCallback callback) {

        // THREAD_POOL_EXECUTOR lets several thumbnail loads run at once instead of queuing one
        // after another.
        new LoadBitmapAsyncTask(index, callback)

                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    class LoadBitmapAsyncTask extends AsyncTask<Void, Void, Bitmap> {

        final int mIndex;

        final ResultCallback mResultCallback;



        public LoadBitmapAsyncTask(int index, ResultCallback resultCallback) {

            mIndex = index;

            mResultCallback = resultCallback;

        }



        @Override

        protected Bitmap doInBackground(Void... voids) {

            // Each task creates and releases its own retriever, so no retriever is shared between
            // threads.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            Bitmap bitmap = null;

            // OPTION_CLOSEST asks for the frame nearest the requested time, not only the nearest
            // sync frame.
            try {
                retriever.setDataSource(mVideoUrl, new HashMap<String, String>());

                // Seek positions are in milliseconds, getFrameAtTime expects microseconds
                bitmap = retriever.getFrameAtTime(getSeekPositions()[mIndex]*1000, MediaMetadataRetriever.OPTION_CLOSEST);

            } catch (RuntimeException runtimeException) {
                Log.e("CustomPlaybackSeek EX", runtimeException.toString());

            }

            try {
                retriever.release();

            } catch (IOException ioException) {
                Log.e("CustomPlaybackSeek EX",ioException.toString());

            }

            // The result is null when opening the source or grabbing the frame failed, and the
            // callback receives that null.
            return bitmap;



        }



        @Override

        protected void onPostExecute(Bitmap bitmap) {

            super.onPostExecute(bitmap);

            // onPostExecute runs on the main thread, and the index is passed back so the seek bar
            // can match the bitmap to its slot.
            mResultCallback.onThumbnailLoaded(bitmap, mIndex);

        }
    }
}

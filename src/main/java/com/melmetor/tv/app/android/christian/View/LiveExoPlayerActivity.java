/*
 * Hosts the live player screen. onCreate inflates activity_live_player, looks up its views, adds a
 * centered spinner to the player frame, keeps the window awake and reads a LiveChannelElement from
 * the intent. The gl_height guideline moves between 1 and 0.55 to show or hide the schedule panel,
 * and D-pad up collapses it. showPostEventImage shows either a cross-faded post-event image or a
 * completion text and lets the screen sleep again.
 */
package com.melmetor.tv.app.android.christian.View;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.melmetor.tv.app.android.christian.DataStore.LiveChannelElement;
import com.melmetor.tv.app.android.christian.R;

public class LiveExoPlayerActivity extends AnalyticActivityBase {
    public static final String TAG = "VideoExampleWithExoPlayerActivity";
    private ConstraintLayout cl_series_fragment;
    private ConstraintLayout cl_schedule_fragment;
    private FrameLayout fl_live_parent;
    private Guideline gl_height;
    private ImageView iv_post_img;
    private TextView tv_content_complete;

    private LiveChannelElement liveChannelElement;

    /**
     * Mirrors the guideline position; showHideSchedule and dispatchKeyEvent always update the two
     * together.
     */
    private boolean scheduleVisible = false;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_player);

        fl_live_parent = findViewById(R.id.fl_live_parent);
        cl_schedule_fragment = findViewById(R.id.cl_schedule_fragment);
        gl_height = findViewById(R.id.gl_height);
        cl_series_fragment = findViewById(R.id.cl_series_fragment);
        iv_post_img = findViewById(R.id.iv_post_img);
        tv_content_complete = findViewById(R.id.tv_content_complete);

        // Added last to the frame, so it draws above the frame's other children; the 200 by 200
        // size is in raw pixels.
        progressBar = new ProgressBar(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(200, 200);
        layoutParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(layoutParams);
        fl_live_parent.addView(progressBar);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Null when the extra is absent.
        liveChannelElement = (LiveChannelElement) getIntent().getSerializableExtra(LiveEventPlayerFragment.LIVE_VIDEO_DATA_ELEMENT);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls return the newest intent instead
        // of the launch intent.
        setIntent(intent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // D-pad up collapses the schedule and still passes the key on to normal dispatch.
        if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
            gl_height.setGuidelinePercent(1);
            scheduleVisible = false;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Toggles the schedule: percent 1 when hiding and .55 when showing, with scheduleVisible
     * flipped to match.
     */
    public void showHideSchedule(){
        if(scheduleVisible){
            gl_height.setGuidelinePercent(1);
            scheduleVisible = false;
        } else {
            gl_height.setGuidelinePercent(.55f);
            scheduleVisible = true;
        }
    }

    /**
     * Hidden means GONE, so the spinner also takes no space in the frame.
     */
    public void showProgressBar(boolean shown){
        if(shown){
            progressBar.setVisibility(View.VISIBLE);
        }else{
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showPostEventImage(String imageUrl) {
        // A null or empty URL shows the completion text instead of the image.
        if(imageUrl != null && !imageUrl.isEmpty()){
            iv_post_img.setVisibility(View.VISIBLE);

            DrawableCrossFadeFactory factory =
                    new DrawableCrossFadeFactory.Builder()
                            .setCrossFadeEnabled(true)
                            .build();
            RequestBuilder<Drawable> builder = Glide.with(this)
                    .load(imageUrl);
            // Glide loads the image with a cross-fade into the center-cropped view, tied to this
            // activity's lifecycle.
            builder.transition(DrawableTransitionOptions.withCrossFade(factory))
                    .centerCrop()
                    .into(iv_post_img);
        }else{
            tv_content_complete.setVisibility(View.VISIBLE);
        }

        // Cleared in both branches, so the device can sleep once the event is over.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Hides the post-event image and completion text, each only if currently visible.
     */
    private void hideLiveEventOverMessages(){
        if(iv_post_img.getVisibility() == View.VISIBLE)
            iv_post_img.setVisibility(View.GONE);

        if(tv_content_complete.getVisibility() == View.VISIBLE)
            tv_content_complete.setVisibility(View.GONE);
    }
}

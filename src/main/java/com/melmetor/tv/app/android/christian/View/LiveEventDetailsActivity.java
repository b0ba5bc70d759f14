/*
 * Hosts the live event details fragment together with a centered progress spinner. onCreate reads
 * the event element from the MOVIE extra, computes its status and adds a hidden 200 by 200 pixel
 * ProgressBar over the layout, which showProgressBar toggles. Key-down events are consumed while
 * the details fragment reports an order alert showing.
 */
package com.melmetor.tv.app.android.christian.View;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.melmetor.tv.app.android.christian.DataStore.LiveEventElement;
import com.melmetor.tv.app.android.christian.R;
import com.melmetor.tv.app.android.christian.Utils.LiveUtil;

public class LiveEventDetailsActivity extends FragmentActivity {

    /**
     * Transition name that LiveChannelsFragment also uses for its card click animation.
     */
    public static final String SHARED_ELEMENT_NAME = "hero";
    public static final String MOVIE = "Movie";
    public static final String BRIGHTCOVE_RESPONSE = "BRIGHTCOVE_RESPONSE";
    public static final String NEXT_VIDEO_LIST = "NEXT_VIDEO_LIST";

    private LiveUtil.EventStatus eventStatus;
    private boolean isLiveEvent = true;

    private LiveEventElement liveEventElement;

    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_event_details);
        progressBar = new ProgressBar(this);
        FrameLayout parent = findViewById(R.id.fl_parent);

        // The status stays null when the extra is missing.
        liveEventElement = getIntent().getParcelableExtra(MOVIE);
        if(liveEventElement!=null)
            eventStatus = LiveUtil.getEventStatus(liveEventElement);

        // Layout params are in pixels. Because the spinner is added last, it draws above the
        // layout's other children.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200,200);
        params.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(params);
        progressBar.setVisibility(View.GONE);
        parent.addView(progressBar);
    }
 private void setLiveBackground(String url){

 }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The fragment is looked up on every key event; if it is absent, all events pass through.
        LiveEventFragment liveEventFragment = (LiveEventFragment) getSupportFragmentManager().findFragmentById(R.id.details_fragment);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (liveEventFragment != null && liveEventFragment.orderAlertShowing()) {
                // Consuming ACTION_DOWN keeps the key from reaching focused views while the alert
                // is up; other actions still go to super.
                return true;
            }
        }
        else{
            int keyCode = event.getKeyCode();
        }
        return super.dispatchKeyEvent(event);
    }

    public void showProgressBar(boolean showProgressbar) {
        if (showProgressbar)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.GONE);
    }
}

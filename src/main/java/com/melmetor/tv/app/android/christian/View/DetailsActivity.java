/*
 * Hosts the details fragment and adds a centred spinner that the fragment can show or hide. While
 * the fragment reports an order alert as showing, every key-down is consumed here, so D-pad and
 * Back presses do not reach the screen behind the alert.
 */
package com.melmetor.tv.app.android.christian.View;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.melmetor.tv.app.android.christian.R;

/**
 * Details of a video: hosts VideoDetailsFragment.
 */
public class DetailsActivity extends FragmentActivity {

    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        progressBar = new ProgressBar(this);
        // The size is given in raw pixels, so the spinner is 200 by 200 px at any screen density.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 200);
        params.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(params);
        progressBar.setVisibility(View.GONE);
        ((FrameLayout) findViewById(R.id.fl_parent)).addView(progressBar);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The fragment is looked up on each key event; if it is not attached, keys are dispatched
        // as usual.
        VideoDetailsFragment detailsFragment = (VideoDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.details_fragment);
        if (event.getAction() == KeyEvent.ACTION_DOWN && detailsFragment != null && detailsFragment.orderAlertShowing()) {
            // Only ACTION_DOWN events are consumed; the matching key-ups still pass through.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Must not be called before onCreate, since progressBar is assigned there.
     */
    public void showProgressBar(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}

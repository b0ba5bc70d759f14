/*
 * Full-screen video player screen that hosts an ExoPlayerFragment, shows a centred spinner over it
 * and keeps the display awake. Key events are intercepted before normal dispatch. Back hides the
 * controls overlay or the progress row first and only then leaves, while D-pad keys reveal the
 * overlay, transport row and progress row. A self-repeating 10-second check hides the overlay and
 * progress row once more than 5 seconds have passed since lastTimeTouched. That check relies on
 * exo_fragment and playback_progress having been cached earlier by dispatchKeyEvent or
 * showHideControls. showHideControls removes the spinner, refreshes the playback state and hides
 * the controls six seconds later.
 */
package com.melmetor.tv.app.android.christian.View;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.melmetor.tv.app.android.christian.R;

public class ExoPlayerActivity extends AnalyticActivityBase {

    /**
     * Cached fragment, looked up again on every key event and in showHideControls; null until one
     * of those runs or when no fragment is attached.
     */
    private ExoPlayerFragment exo_fragment;
    /**
     * Progress row taken from the transport row by dispatchKeyEvent; stays null until a key
     * arrives while that row exists, which keeps the periodic hide check idle.
     */
    private View playback_progress;
    private FrameLayout fl_parent;
    private ProgressBar progressBar;
    /**
     * Milliseconds of the last key that reached the end of dispatchKeyEvent. Key-down events with
     * the fragment present return earlier, so in practice it is set by key-up events.
     */
    private long lastTimeTouched;
    public boolean alreadyPlaying = false;
    /**
     * Created on the UI thread, so the posted hide check runs there and may touch views directly.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        fl_parent = findViewById(R.id.fl_parent);

        // The spinner is built in code at 200x200 px and centred in the parent frame. It stays
        // visible until showProgressBar(false) or showHideControls hides it.
        progressBar = new ProgressBar(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(200, 200);
        layoutParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(layoutParams);
        fl_parent.addView(progressBar);

        lastTimeTouched = System.currentTimeMillis();

        // to keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // periodically hide the controls once no key has been seen for a while
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: with the last key at t=0, the check at t=10s sees 10000 > 5000 and
                // hides. With a key at t=8s, the t=10s check sees 2000 and waits until t=20s.
                if ((System.currentTimeMillis() - lastTimeTouched) > 5 * 1000) {
                    if (exo_fragment != null && playback_progress != null) {
                        exo_fragment.hideControlsOverlay(true);
                        playback_progress.setVisibility(View.GONE);
                    }
                }
                // Reposting itself makes the check repeat every 10 seconds until onDestroy clears
                // the handler.
                handler.postDelayed(this, 10000);
            }
        }, 10000);
    }

    @Override
    protected void onDestroy() {
        // Clears the repeating hide check so it stops posting once the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest launch data rather
        // than the first one.
        setIntent(intent);
    }

    public void showProgressBar(boolean show) {
        if(show){
            progressBar.setVisibility(View.VISIBLE);
        }else {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showHideControls() {
        // The fragment is fetched again here instead of trusting the cached field, which may still
        // be null.
        exo_fragment = (ExoPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.exo_fragment);
        progressBar.setVisibility(View.GONE);
        if(exo_fragment != null) {
            exo_fragment.updatePlaybackState();
        }
        // A separate one-shot handler that fetches the fragment once more after 6000 ms and hides
        // its controls.
        final Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                exo_fragment = (ExoPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.exo_fragment);
                if(exo_fragment != null){
                    exo_fragment.hideControls();
                }
            }
        }, 6000);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        FrameLayout playback_Dock = null;
        FrameLayout controlbar_dock = null;
        View transport_row = null;
        View play_btn = null;
        exo_fragment = (ExoPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.exo_fragment);
        if (exo_fragment != null) {
            final View controlsRoot = exo_fragment.getView();
            transport_row = controlsRoot.findViewById(R.id.transport_row);
            if (transport_row != null) {
                controlbar_dock = transport_row.findViewById(R.id.controls_dock);
                // The control bar is searched only inside the controls dock, so a non-null
                // play_btn also means controlbar_dock is non-null.
                play_btn = controlbar_dock.findViewById(R.id.control_bar);
            }
            if (transport_row != null) {
                playback_progress = transport_row.findViewById(R.id.playback_progress);
            }
            playback_Dock = controlsRoot.findViewById(R.id.playback_controls_dock);

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Back steps down one level at a time. A visible overlay is hidden with animation;
                // otherwise a visible progress row is hidden along with the overlay, without
                // animation; only then does the screen close. Each branch consumes the event.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

                    if (exo_fragment != null && exo_fragment instanceof ExoPlayerFragment) {

                        if (exo_fragment.isControlsOverlayVisible()) {
                            exo_fragment.hideControlsOverlay(true);
                            if (playback_progress != null) {

                                playback_progress.setVisibility(View.GONE);
                            }
                            return true;
                        } else {

                            if (playback_progress != null && playback_progress.getVisibility() == View.VISIBLE) {
                                playback_progress.setVisibility(View.GONE);
                                exo_fragment.hideControlsOverlay(false);
                                return true;
                            } else {
                                onBackPressed();
                                return true;
                            }
                        }
                    }
                }
                else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                        || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Any D-pad direction brings the controls up and forces each located part
                    // visible, in case an earlier hide left it gone.
                    exo_fragment.showControlsOverlay(true);
                    if (play_btn != null)
                        controlbar_dock.setVisibility(View.VISIBLE);
                    if (transport_row != null)
                        transport_row.setVisibility(View.VISIBLE);
                    if (play_btn != null)
                        play_btn.setVisibility(View.VISIBLE);
                    if (playback_progress != null)
                        playback_progress.setVisibility(View.VISIBLE);
                    playback_Dock.setVisibility(View.VISIBLE);
                    exo_fragment.updatePlaybackState();
                    // Up and centre move focus onto the control bar; left, right and down keep the
                    // default focus movement.
                    if (play_btn != null && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
                        play_btn.requestFocus();
                    }


                    // The key is still passed on, so the fragment's own navigation and seeking
                    // handle it after the controls are shown.
                    return super.dispatchKeyEvent(event);
                }
                return super.dispatchKeyEvent(event);
            }
        }
        // Reached only for events other than key-down, or when no fragment is attached.
        lastTimeTouched = System.currentTimeMillis();
        return super.dispatchKeyEvent(event);
    }
}

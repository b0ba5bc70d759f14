/*
 * Splash screen that loads the shared data store and then opens MainActivity. onCreate, the retry
 * button and a connectivity broadcast receiver all lead into loadFeed. When offline, loadFeed
 * shows the error panel. When online, it reads an optional RELOAD extra, registers an observer on
 * the view model's data store and starts a thread that fills the progress bar. The static reload
 * flag decides what the observer does once the store reports loaded: on a reload it only refreshes
 * the user auth values, otherwise it records the load time and launches MainActivity after one
 * second. The receiver is registered in onResume and removed in onPause.
 */
package com.melmetor.tv.app.android.christian.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.melmetor.tv.app.android.christian.CBNFamily;
import com.melmetor.tv.app.android.christian.DataStore.DataStore;
import com.melmetor.tv.app.android.christian.MainActivity;
import com.melmetor.tv.app.android.christian.MyCBNLoginServices.MyCBNUser;
import com.melmetor.tv.app.android.christian.R;
import com.melmetor.tv.app.android.christian.Utils.AuthUtil;
import com.melmetor.tv.app.android.christian.Utils.DBUtil;
import com.melmetor.tv.app.android.christian.Utils.NetworkUtil;
import com.melmetor.tv.app.android.christian.ViewModels.DataStoreViewModel;

public class IntroScreenActivity extends FragmentActivity {
    /**
     * Progress value counted from 0 to 100; the background thread in loadFeed writes it and the
     * runnables posted to handler read it.
     */
    private int progressStatus = 0;
    /**
     * Created during construction on the main thread, so the progress updates posted to it run on
     * the UI thread.
     */
    private Handler handler  = new Handler();
    private TextView tv_error;
    private Button error_button;
    private ProgressBar progressBar;
    /**
     * Last known connectivity state. The receiver compares against it, so loadFeed runs again only
     * on an offline-to-online change and not on every connected broadcast.
     */
    private boolean network_connected = true;
    private LinearLayout ll_error;
    private NetworkChangedReceiver networkChangedReceiver;

    private static boolean reload2ErrorPrevention = true;
    /**
     * Static, so it outlives this activity instance. When true, a finished load only refreshes
     * auth values instead of opening MainActivity. It is set from the RELOAD extra or when the
     * store is already loaded, and the observer resets it to false once it handles a load.
     */
    private static boolean reload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_screen);
        networkChangedReceiver = new NetworkChangedReceiver();
        tv_error= findViewById(R.id.tv_error);
        error_button =findViewById(R.id.error_button);
        // Read before the first loadFeed, which uses it to choose between the error panel and
        // loading.
        network_connected= NetworkUtil.getConnectivityStatus(this);
        ll_error =findViewById(R.id.ll_error);
        // Retry hides the error panel and restarts the progress bar from zero before loading
        // again.
        error_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_error.setVisibility(View.GONE);
                progressBar.setProgress(0);
                loadFeed();
            }
        });
        tv_error.setText(getResources().getString(R.string.loading_error));
        DBUtil.createVideoDB(this);

        loadFeed();
        progressBar = findViewById(R.id.progress_horizontal);
    }

    @Override
    protected void onResume() {

        // Listens for connectivity broadcasts only while the activity is resumed.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangedReceiver, intentFilter);
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws if the receiver is not registered; that case is caught and
        // logged.
        if (networkChangedReceiver!=null) {
            try {
                unregisterReceiver(networkChangedReceiver);
            }
            catch (Exception e){
                Log.e("Receiver not Registered",e.toString());
            }
        }
    }

    public class NetworkChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A disconnect shows the error panel and records the offline state. A connect that
            // follows a recorded disconnect reloads the feed and shows a toast.
            boolean isConnected = NetworkUtil.getConnectivityStatus(context);
            if (!isConnected)
            {
                ll_error.setVisibility(View.VISIBLE);
                network_connected = false;
            }
            else if (!network_connected) {
                network_connected = true;
                loadFeed();
                Toast.makeText(IntroScreenActivity.this, "Network Connected", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Runs on each attempt, whether first load, retry or reconnect. It needs network_connected to
     * already hold the current state.
     */
    private void loadFeed() {
        MyCBNUser cbnUser = AuthUtil.getUser(this);
        if (!network_connected) {
            ll_error.setVisibility(View.VISIBLE);
        }
        if(network_connected) {
            // A RELOAD extra, when present, sets the static reload flag for this attempt.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.containsKey("RELOAD")) {
                    reload = extras.getBoolean("RELOAD");
                    reload2ErrorPrevention = false;
                    getIntent().getExtras().clear();
                }
            }
            ll_error.setVisibility(View.GONE);
            // With no stored user and no reload, the current user is left unchanged.
            if (cbnUser != null || reload == true) {
                MyCBNUser.setCurrentUser(cbnUser);
            }
                DataStoreViewModel dataStoreViewModel = new ViewModelProvider(IntroScreenActivity.this).get(DataStoreViewModel.class);
                DataStore ds = dataStoreViewModel.getDataStore();
                // A store that is already loaded counts as a reload, so the observer refreshes
                // auth values rather than starting MainActivity again.
                if (ds.isLoaded())
                    reload = true;

                // Dropping observers from earlier attempts keeps retries and reconnects from
                // stacking observers that would each react to the next load.
                ds.removeObservers(IntroScreenActivity.this); // the observer of an earlier try
                ds.observe(IntroScreenActivity.this, (isLoaded) -> {
                    if (isLoaded || ds.isLoaded()) {
                        if (reload) {
                            ll_error.setVisibility(View.GONE);
                            reload = false;
                            if (cbnUser != null) {
                                // Without a user, "0" is passed as both the token and the contact
                                // ID.
                                DataStore.setUserAuthValues(cbnUser.getAuthToken(), cbnUser.getContactID());
                            } else
                                DataStore.setUserAuthValues("0", "0");
                        } else {
                            ll_error.setVisibility(View.GONE);
                            reload = false;
                            CBNFamily.setMostRecentLoadTime();
                            Intent loadIntent = new Intent(IntroScreenActivity.this, MainActivity.class);
                            // Single one-second interval: onTick does nothing, and onFinish starts
                            // MainActivity after about a second.
                            CountDownTimer timer = new CountDownTimer(1000, 1000) {

                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    startActivity(loadIntent);
                                }

                            }.start();
                        }
                    }
                });


            // Each call restarts the shared counter and starts another thread.
            progressStatus = 0;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // One hundred steps of 300 ms each, so the bar takes about 30 seconds to reach
                    // 100 regardless of actual load progress.
                    while (progressStatus < 100) {
                        progressStatus += 1;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(progressStatus);
                            }
                        });

                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            // An interrupt is printed and the loop keeps counting.
                            e.printStackTrace();
                        }

                    }
                }
            }).start();

        } else {
            ll_error.setVisibility(View.VISIBLE);
        }
    }
}

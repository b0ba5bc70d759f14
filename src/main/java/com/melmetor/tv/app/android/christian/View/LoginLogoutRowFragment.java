/*
 * Shows a one-row account screen in a leanback rows fragment. loadRows reads the stored user from
 * AuthUtil and offers either a logout card or a pairing sign-in card, and the click listener
 * routes each card. When signed out, a click opens AuthenticationActivity in register or login
 * mode, or PairActivity. When signed in, a click logs out, asks LoginViewModel to unpair the
 * device, then watches DataStoreViewModel until the data store reports success and restarts
 * MainActivity in a fresh task. The isLogin flag, set in loadRows, decides which path a click
 * takes, and CBNFamily's reloading flag brackets the logout-and-reload sequence.
 */
package com.melmetor.tv.app.android.christian.View;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.melmetor.cbntv.app.android.christian.familytv_3.Analyitcs.Events;
import com.melmetor.tv.app.android.christian.CBNFamily;
import com.melmetor.tv.app.android.christian.MainActivity;
import com.melmetor.tv.app.android.christian.MyCBNLoginServices.MyCBNUser;
import com.melmetor.tv.app.android.christian.R;
import com.melmetor.tv.app.android.christian.Utils.AuthUtil;
import com.melmetor.tv.app.android.christian.Utils.GeneralUtil;
import com.melmetor.tv.app.android.christian.ViewModels.DataStoreViewModel;
import com.melmetor.tv.app.android.christian.ViewModels.LoginViewModel;
import com.melmetor.tv.app.android.christian.data.model.RequestResponse;
import com.melmetor.tv.app.android.christian.presenter.CardLoginItem;
import com.melmetor.tv.app.android.christian.presenter.CardPresenterLogin_Register;
import com.melmetor.tv.app.android.christian.presenter.CardPresenterLogout;
import com.melmetor.tv.app.android.christian.presenter.FeaturedRowPresenter;

import java.util.Timer;
import java.util.TimerTask;

public class LoginLogoutRowFragment extends RowsSupportFragment {
    private static final String TAG = "MainFragment";

    /**
     * Delay in milliseconds before the background task runs after each onResume.
     */
    private static final int BACKGROUND_UPDATE_DELAY = 300;
    /**
     * Pixel width and height given to the progress bar's FrameLayout params in onCreateView.
     */
    private static final int GRID_ITEM_WIDTH = 200;
    private static final int GRID_ITEM_HEIGHT = 200;
    private static final int NUM_ROWS = 6;
    private static final int NUM_COLS = 15;

    private final Handler mHandler = new Handler();
    private Drawable mDefaultBackground;
    private DisplayMetrics mMetrics;
    private Timer mBackgroundTimer;
    private String mBackgroundUri;
    private BackgroundManager mBackgroundManager;
    private String backgroundImageURI;
    private boolean hasSeasons = false;
    /**
     * True means signed out, so clicks open sign-in screens; loadRows clears it for a user with a
     * real contact ID, which turns clicks into logout. It is never set back to true, so after
     * logout the screen is replaced by restarting home rather than rebuilt.
     */
    private boolean isLogin = true;
    private boolean loginReceived = false;
    private LoginViewModel loginViewModel;

    private ProgressBar progressBar;


    /**
     * Card actions carried by CardLoginItem and switched on in ItemViewClickedListener; LOG_OUT
     * has no case there because any click while signed in logs out.
     */
    public enum SIGN_IN_TYPE {
        PAIR, SIGN_IN_REMOTE, REGISTER_REMOTE, LOG_OUT
    }

    /**
     * Read in loadRows and reused by unLink, so logout unpairs the user who was signed in when the
     * rows were built.
     */
    private MyCBNUser myCBNUser = null;

    RequestResponse requestResponse;
    private String mDataStoreURI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static LoginLogoutRowFragment newInstance() {
        return new LoginLogoutRowFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Creating the progressbar
        progressBar = new ProgressBar(this.getContext());
        FrameLayout.LayoutParams progressBarLayoutParams = new FrameLayout.LayoutParams(GRID_ITEM_WIDTH, GRID_ITEM_HEIGHT);
        progressBar.setLayoutParams(progressBarLayoutParams);
        // Records the profile screen view each time the view is created.
        Events.Companion.setFirebaseScreenName(this.getContext(), "home", "profile", "Unknown", null, "Unknown");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // prepareBackgroundManager must run before updateBackground, which reads
        // mBackgroundManager and mMetrics; loadRows sets the adapter before the listeners are
        // attached.
        prepareBackgroundManager();
        updateBackground();
        loadRows();
        setupEventListeners();

        // Must be set before any logout click, since unLink calls it without a check.
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
    }


    @Override
    public void onResume() {
        // Each resume replaces any pending background task with a new one.
        startBackgroundTimer();
        super.onResume();
        CBNFamily.setIsReloading(false);
    }

    @Override
    public void onDestroy() {
        CBNFamily.setIsReloading(false);
        super.onDestroy();
        // The timer is cancelled after super.onDestroy; cancelling discards any pending task and
        // ends the timer's thread.
        if (mBackgroundTimer != null) {
            Log.d(TAG, "onDestroy: " + mBackgroundTimer.toString());
            mBackgroundTimer.cancel();
        }
    }

    /**
     * A user counts as signed in only when AuthUtil returns one whose contact ID is non-null and
     * not "0"; a stored user with contact ID "0" gets the sign-in card. The same test is repeated
     * below to pick the card, so the two checks must stay in step with isLogin.
     */
    private void loadRows() {
        myCBNUser = AuthUtil.getUser(this.getActivity());

        if (myCBNUser != null && myCBNUser.getContactID() != null && !myCBNUser.getContactID().equals("0")) {
            isLogin = false;
        }

        // One row with no shadow holds the single ListRow, whose header text is empty.
        FeaturedRowPresenter presenter = new FeaturedRowPresenter();
        presenter.setNumRows(1);
        presenter.setShadowEnabled(false);

        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(presenter);

        CardPresenterLogout cardPresenterLogout = new CardPresenterLogout();
        CardPresenterLogin_Register cardPresenterLogin_register = new CardPresenterLogin_Register();

        CardLoginItem signInCard;

        // Signed-in branch: a single LOGOUT card shown with the logout presenter.
        if (myCBNUser != null && myCBNUser.getContactID() != null && !myCBNUser.getContactID().equals("0")) {
            signInCard = new CardLoginItem();
            signInCard.setName("LOGOUT");
            signInCard.setType(SIGN_IN_TYPE.LOG_OUT);
            ArrayObjectAdapter gridRowAdapter = new ArrayObjectAdapter(cardPresenterLogout);
            gridRowAdapter.add(signInCard);
            HeaderItem rowHeader = new HeaderItem(0, "");
            listRowAdapter.add(new ListRow(rowHeader, gridRowAdapter));
        } else {

            // Signed-out branch: the row holds the pairing card, shown with the login and register
            // presenter.
            ArrayObjectAdapter gridRowAdapter = new ArrayObjectAdapter(cardPresenterLogin_register);

            CardLoginItem pairCard = new CardLoginItem();
            pairCard.setType(SIGN_IN_TYPE.PAIR);
            pairCard.setName("SIGN IN / REGISTER");
            gridRowAdapter.add(pairCard);

            CardLoginItem loginCard = new CardLoginItem();
            loginCard.setType(SIGN_IN_TYPE.SIGN_IN_REMOTE);
            loginCard.setName("SIGN IN USING YOUR REMOTE");

            CardLoginItem signUpCard = new CardLoginItem();
            signUpCard.setName("REGISTER USING YOUR REMOTE");
            signUpCard.setType(SIGN_IN_TYPE.REGISTER_REMOTE);

            HeaderItem signInRowHeader = new HeaderItem(0, "");
            listRowAdapter.add(new ListRow(signInRowHeader, gridRowAdapter));

        }


        setAdapter(listRowAdapter);
    }

    private void prepareBackgroundManager() {

        // Fills mMetrics from the default display; updateBackground reads it afterwards.
        mBackgroundManager = BackgroundManager.getInstance(getActivity());
        mDefaultBackground = getResources().getDrawable(R.drawable.default_background, null);
        mMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
    }


    private void setupEventListeners() {
        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    /**
     * Sets the fixed mirage drawable as the window background through BackgroundManager.
     */
    private void updateBackground() {

        int width = mMetrics.widthPixels;
        int height = mMetrics.heightPixels;

        Drawable image = getResources().getDrawable(R.drawable.mirage);
        mBackgroundManager.setDrawable(image);
    }

    /**
     * Cancelling the old timer first leaves at most one pending task; a cancelled Timer cannot
     * schedule again, so a new instance is created.
     */
    private void startBackgroundTimer() {
        if (null != mBackgroundTimer) {
            mBackgroundTimer.cancel();
        }
        mBackgroundTimer = new Timer();
        mBackgroundTimer.schedule(new UpdateBackgroundTask(), BACKGROUND_UPDATE_DELAY);
    }

    /**
     * isLogin picks the path. While signed out, the card type picks the target: PAIR builds its
     * own intent, and the two remote types open AuthenticationActivity with a MODE_PARAM extra.
     * While signed in, any CardLoginItem click starts logout.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            if (item instanceof CardLoginItem) {
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), AuthenticationActivity.class);

                    switch (((CardLoginItem) item).getType()) {
                        case REGISTER_REMOTE:
                            intent.putExtra("MODE_PARAM", AuthenticationActivity.REGISTER_MODE);
                            startActivity(intent);
                            break;
                        case SIGN_IN_REMOTE:
                            intent.putExtra("MODE_PARAM", AuthenticationActivity.LOGIN_MODE);
                            startActivity(intent);
                            break;
                        case PAIR:
                            Intent pairIntent = new Intent(LoginLogoutRowFragment.this.getActivity(), PairActivity.class);
                            startActivity(pairIntent);
                            break;
                    }

                } else {
                    try {
                        MainActivity mainActivity = (MainActivity) getActivity();
                        // MainActivity's static progress bar is shown before logout and hidden in
                        // monitorDataStore on success; if logOut throws, the trace is printed and
                        // monitorDataStore still runs.
                        MainActivity.showProgressBar(true);
                        logOut();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    monitorDataStore();
                }

            }

        }

    }

    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {

        }
    }

    /**
     * Runs on the Timer thread and posts to mHandler, so its work runs on the thread that created
     * the fragment.
     */
    private class UpdateBackgroundTask extends TimerTask {

        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String value = backgroundImageURI;
                }
            });
        }
    }

    /**
     * Clears the stored user through AuthUtil, starts the unpair request, then raises CBNFamily's
     * reloading flag. The flag is set only if both earlier steps return, and any exception is
     * rethrown to the click listener.
     */
    public void logOut() throws Exception {
        try {
            AuthUtil.logoutUser(getActivity());
            unLink();
            CBNFamily.setIsReloading(true);
        } catch (Exception ex) {
            throw (ex);
        }
    }

    /**
     * Fetches the data store for MyCBNUser.getCurrentUser, observed with the view lifecycle owner.
     * A true result hides the progress bar, clears the reloading flag and restarts home; a false
     * result changes nothing, so the progress bar stays visible.
     */
    private void monitorDataStore() {
        MyCBNUser user = MyCBNUser.getCurrentUser();
        DataStoreViewModel dataStoreViewModel = new ViewModelProvider(LoginLogoutRowFragment.this).get(DataStoreViewModel.class);
        LiveData<Boolean> dataStoreResponse = dataStoreViewModel.getDataStoreWithUser(user);
        dataStoreResponse.observe(getViewLifecycleOwner(), response -> {
            if (response) {
                MainActivity mainActivity = (MainActivity) getActivity();
                MainActivity.showProgressBar(false);
                CBNFamily.setIsReloading(false);
                reloadHome();
            }
        });
    }

    /**
     * NEW_TASK combined with CLEAR_TASK finishes every activity in the current task and starts
     * MainActivity as the new root, so the home screen is rebuilt for the changed account.
     */
    private void reloadHome() {
        Intent intent = new Intent(this.getContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void showProgressBar(boolean isShowing) {
        if (isShowing)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.GONE);
    }

    /**
     * Sends an unpair request only for a user with a non-empty contact ID and an auth token,
     * passing this device's ID from GeneralUtil; the result is observed with the fragment as
     * lifecycle owner.
     */
    private void unLink() {
        if (myCBNUser != null && myCBNUser.getContactID() != null && !myCBNUser.getContactID().isEmpty() && myCBNUser.getAuthToken() != null) {

            String deviceInfo = GeneralUtil.getDeviceID(getContext());
            loginViewModel.unPair(deviceInfo, myCBNUser.getContactID(), myCBNUser.getAuthToken()).observe(this, response -> {
                if (response != null) {
                    String code = response.toString();
                    if (code != null && !code.isEmpty()) {
                    }
                }
            });

        }
    }



}

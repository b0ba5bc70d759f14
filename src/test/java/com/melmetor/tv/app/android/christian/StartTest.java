package com.melmetor.tv.app.android.christian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.melmetor.tv.app.android.christian.DataStore.DataStore;
import com.melmetor.tv.app.android.christian.View.IntroScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;

    @Before
    public void setUp() {
        Host.boot();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void launcherLoadsTheFeedAndOpensHome() {
        // Host.launch starts IntroScreenActivity with a LEANBACK_LAUNCHER intent and returns the
        // activity that it then asks for, waiting at most 30 s.
        assertTrue(Host.launch() instanceof MainActivity);

        DataStore store = DataStore.getInstance();
        assertTrue(store.isLoaded());
        // The name is first turned into a key by seriesNameLookup, so this one check covers both
        // the lookup and the stored entry.
        assertEquals("Superbook", store.getSeriesInfo(store.seriesNameLookup("Superbook")).name);
        assertEquals("Easter Sunrise Service", store.getLiveEventInfo("easter-sunrise").title);
    }

    @Test
    public void withoutNetworkTheSplashShowsTheError() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees no connection when the intro screen is built.
        shadowOf(cm).setActiveNetworkInfo(null);

        // setup() takes the activity through create, start and resume before its views are
        // checked.
        IntroScreenActivity intro = Robolectric.buildActivity(IntroScreenActivity.class).setup().get();

        assertEquals(View.VISIBLE, intro.findViewById(R.id.ll_error).getVisibility());
        assertEquals(app.getString(R.string.loading_error), ((TextView) intro.findViewById(R.id.tv_error)).getText().toString());
    }
}

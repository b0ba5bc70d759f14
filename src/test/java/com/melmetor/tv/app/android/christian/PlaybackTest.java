/*
 * Robolectric tests of the on-demand player, ExoPlayerActivity, which receives its video as the
 * "Movie" extra. source waits up to three seconds for the fragment's glue and reads the address
 * the player was prepared with; null means no source ever came. Each test uses this as its signal
 * that playback was set up. The tests cover the full path from the home screen to the player, the
 * purchase check for a video sold to order, the restored position, the view beacon on the first
 * ready state, pause and play, and a teardown that leaves no process observers or queued
 * callbacks.
 */
package com.melmetor.tv.app.android.christian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.KeyEvent;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.melmetor.tv.app.android.christian.DataStore.DataStore;
import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;
import com.melmetor.tv.app.android.christian.MyCBNLoginServices.MyCBNUser;
import com.melmetor.tv.app.android.christian.View.DetailsActivity;
import com.melmetor.tv.app.android.christian.View.ExoPlayerActivity;
import com.melmetor.tv.app.android.christian.View.ExoPlayerFragment;
import com.melmetor.tv.app.android.christian.View.MainFragmentRows;
import com.melmetor.tv.app.android.christian.View.SeriesRowActivity;
import com.melmetor.tv.app.android.christian.View.SeriesRowFragment;
import com.melmetor.tv.app.android.christian.View.VideoDetailsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubs.Accounts;
import stubs.BrightcoveService;
import stubs.Host;

/** Playing an episode: Brightcove's source, the purchase check, the saved position. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Server prefix from Host.boot; expected addresses are base + "/hls/" + bcid + "/master.m3u8".
     */
    private String base;

    @Before
    public void boot() {
        base = Host.boot();
        // Every test reads videos from the data store, so setup waits until it reports loaded.
        Host.runUntil(DataStore.getInstance()::isLoaded);
    }

    @After
    public void signOut() {
        MyCBNUser.setCurrentUser(null);
        Accounts.reset();
    }

    /**
     * setup() takes the activity all the way to resumed, so its fragment is already attached.
     */
    private static ActivityController<ExoPlayerActivity> open(VideoDataElement video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExoPlayerActivity.class).putExtra("Movie", video);
        return Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup();
    }

    private static ExoPlayerFragment play(VideoDataElement video) {
        return (ExoPlayerFragment) open(video).get().getSupportFragmentManager().findFragmentById(R.id.exo_fragment);
    }

    /** @return the address the player was prepared with, once it has one (null if it has none in 3 s) */
    private static String source(ExoPlayerFragment player) {
        // The wall-clock deadline ends the wait after three seconds. A video that never gets a
        // source, such as one not bought, then yields null instead of waiting forever.
        long deadline = System.currentTimeMillis() + 3000;
        Host.runUntil(() -> player.mMediaPlayerGlue != null || System.currentTimeMillis() > deadline);
        if (player.mMediaPlayerGlue == null)
            return null;
        MediaItem item = player.mMediaPlayerGlue.getPlayerAdapter().getmPlayer().getCurrentMediaItem();
        return item.localConfiguration.uri.toString();
    }

    @Test
    public void watchPlaysTheHlsSourceBrightcoveGivesForTheEpisode() {
        // Home, then the SHOWS row's first card, then row 1, card 0 of the series screen, then the
        // details' first action, then the player, as a viewer would go with the remote.
        MainFragmentRows home = (MainFragmentRows) ((MainActivity) Host.launch()).getSupportFragmentManager().findFragmentById(R.id.main_content);
        Host.runUntil(() -> home.getAdapter() != null && home.getAdapter().size() > 0);
        Screens.click(home.getRowsSupportFragment(), Screens.position(home.getAdapter(), "SHOWS"), 0);
        SeriesRowActivity series = (SeriesRowActivity) Host.startNext();
        Screens.click((SeriesRowFragment) series.getSupportFragmentManager().findFragmentById(R.id.series_row_fragment), 1, 0);
        DetailsActivity details = (DetailsActivity) Host.startNext();
        Screens.clickAction((VideoDetailsFragment) details.getSupportFragmentManager().findFragmentById(R.id.details_fragment), 0);
        ExoPlayerActivity player = (ExoPlayerActivity) Host.startNext();

        // The episode the path above leads to; its bcid is part of the expected address.
        VideoDataElement episode = DataStore.getInstance().getVideoInfo("the700club-s2e1");
        assertEquals(base + "/hls/" + episode.bcid + "/master.m3u8",
                source((ExoPlayerFragment) player.getSupportFragmentManager().findFragmentById(R.id.exo_fragment)));
    }

    @Test
    public void aVideoForOrderPlaysOnlyOnceBought() {
        // A signed-in stub account that has not bought the film, so the first play gets no source.
        String[] account = Accounts.signedInAccount("ann@example.org", "secret", "Ann");
        MyCBNUser.setCurrentUser(new MyCBNUser(account[0], account[1], "Ann"));
        VideoDataElement film = DataStore.getInstance().getVideoInfo("holylandjourney-e1");

        assertNull(source(play(film)));

        // After the sku is granted, a new player gets the purchased address.
        Accounts.grant(account[0], film.sku);
        assertEquals(base + "/hls/6300000001012/master.m3u8", source(play(film)));
    }

    @Test
    public void theSavedPositionIsRestoredOnTheNextPlay() {
        VideoDataElement episode = DataStore.getInstance().getVideoInfo("faithnation-s1e1");
        ExoPlayerFragment first = play(episode);
        source(first);
        // Stores 40 as the position where the viewer stopped.
        first.recordPosition(40); // where the viewer stopped

        VideoDataElement again = DataStore.getInstance().getVideoInfo("faithnation-s1e1");
        // The position is zeroed before the second play, so the 40 can only come from what
        // recordPosition stored.
        again.currentVideoPosition = 0;
        source(play(again));
        assertEquals(40, again.currentVideoPosition);
    }

    @Test
    public void theFirstReadyStateSendsBrightcovesViewBeacon() {
        VideoDataElement episode = DataStore.getInstance().getVideoInfo("christianworldnews-e1");
        ExoPlayerFragment player = play(episode);
        source(player);
        // The surface is shown and a ready state is sent by hand, since the test device decodes
        // nothing.
        Host.showSurface(player.getSurfaceView());
        player.mMediaPlayerGlue.getPlayerAdapter().onPlaybackStateChanged(Player.STATE_READY); // the device decoded it

        // Waits for a beacon whose "video" entry is the episode's bcid.
        Host.runUntil(() -> BrightcoveService.beacons().stream().anyMatch(beacon -> episode.bcid.equals(beacon.get("video"))));
    }

    @Test
    public void pauseStopsThePlayerAndPlayStartsItAgain() {
        ExoPlayerFragment player = play(DataStore.getInstance().getVideoInfo("christianworldnews-e1"));
        source(player);
        Host.showSurface(player.getSurfaceView());
        player.mMediaPlayerGlue.getPlayerAdapter().onPlaybackStateChanged(Player.STATE_READY); // the device decoded it

        player.mMediaPlayerGlue.pause();
        // pause and play act on the player's playWhenReady flag, not only on the controls.
        assertFalse(player.mMediaPlayerGlue.getPlayerAdapter().getmPlayer().getPlayWhenReady());
        player.mMediaPlayerGlue.play();
        assertTrue(player.mMediaPlayerGlue.getPlayerAdapter().getmPlayer().getPlayWhenReady());
    }

    @Test
    public void leavingThePlayerLeavesNothingOfItBehind() {
        // Counts the process lifecycle observers before the player opens; after destroy the count
        // must be the same again.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        int observers = process.getObserverCount();
        ActivityController<ExoPlayerActivity> screen = open(DataStore.getInstance().getVideoInfo("christianworldnews-e1"));
        source((ExoPlayerFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.exo_fragment));
        screen.pause().stop().destroy();

        assertEquals(observers, process.getObserverCount());
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // MessageQueue guards its message list with its own monitor, so the list is walked under
        // that lock.
        synchronized (queue) {
            // Walks the main queue's pending messages by reflection. None may carry a callback of
            // a class nested in ExoPlayerActivity, whose names start with "ExoPlayerActivity$".
            for (Message message = ReflectionHelpers.getField(queue, "mMessages"); message != null; message = ReflectionHelpers.getField(message, "next"))
                assertFalse(message.getCallback() != null && message.getCallback().getClass().getName().startsWith(ExoPlayerActivity.class.getName() + "$"));
        }
    }

    @Test
    public void aKeyPressedBeforeTheControlsAreThereDoesNoHarm() {
        // a video for order, no one signed in: its source, and so its controls, never come
        ExoPlayerFragment player = play(DataStore.getInstance().getVideoInfo("holylandjourney-e1"));
        // The test passes if dispatching the key throws nothing while the glue is still null.
        player.getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
    }
}

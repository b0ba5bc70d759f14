/*
 * Robolectric tests that drive a live event's details screen and its player through the event's
 * timeline. Each test starts from a parcel copy of the "easter-sunrise" event in the data store.
 * It moves the copy's start and end times relative to the wall clock, opens
 * LiveEventDetailsActivity with the copy as its "Movie" extra, and checks what the screen shows or
 * which activity starts next. The player tests either click the details' first action once the
 * fragment has its stream response, or build LiveEventPlayerActivity directly with the same extras
 * the details screen passes.
 */
package com.melmetor.tv.app.android.christian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;

import com.google.android.exoplayer2.Player;
import com.melmetor.tv.app.android.christian.DataStore.DataStore;
import com.melmetor.tv.app.android.christian.DataStore.LiveEventElement;
import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;
import com.melmetor.tv.app.android.christian.MyCBNLoginServices.MyCBNUser;
import com.melmetor.tv.app.android.christian.View.ExoPlayerActivity;
import com.melmetor.tv.app.android.christian.View.LiveEventDetailsActivity;
import com.melmetor.tv.app.android.christian.View.LiveEventFragment;
import com.melmetor.tv.app.android.christian.View.LiveEventPlayerActivity;
import com.melmetor.tv.app.android.christian.View.LiveEventPlayerFragment;
import com.melmetor.tv.app.android.christian.player.ExoPlayerAdapter;
import com.melmetor.tv.app.android.christian.player.LiveVideoMediaPlayerGlue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubs.Accounts;
import stubs.Host;

/** A live event's details before, during and after it, and its player. */
@RunWith(RobolectricTestRunner.class)
public class LiveEventTest {
    /**
     * Server prefix from Host.boot; a stream address is expected to be base + "/hls/" + bcid +
     * "/master.m3u8".
     */
    private String base;
    /**
     * This test's own copy of the event, so its times, stream id and related videos can be changed
     * freely.
     */
    private LiveEventElement event;

    /**
     * The data store must report loaded first, because the event is read from it right after.
     */
    @Before
    public void boot() {
        base = Host.boot();
        Host.runUntil(DataStore.getInstance()::isLoaded);
        Parcel parcel = Parcel.obtain();
        DataStore.getInstance().getLiveEventInfo("easter-sunrise").writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at the end of the data, so it is rewound to 0
        // before it is read back.
        parcel.setDataPosition(0);
        event = LiveEventElement.CREATOR.createFromParcel(parcel); // a copy: what a test changes stays its own
    }

    /**
     * DataStore and MyCBNUser are static singletons that outlive a test, so the user, the account
     * stub and the purchased film's bcid are reset here.
     */
    @After
    public void signOut() {
        MyCBNUser.setCurrentUser(null);
        Accounts.reset();
        DataStore.getInstance().getVideoInfo("holylandjourney-e2").bcid = ""; // only a purchase gives it one
    }

    /** Sets the event's times around now, in seconds. */
    private void times(long startIn, long endIn) {
        // Event times are in seconds since the epoch, so milliseconds are divided by 1000;
        // times(-60, 3600) gives an event that started a minute ago and ends in an hour.
        long now = System.currentTimeMillis() / 1000;
        event.start_time = now + startIn;
        event.end_time = now + endIn;
    }

    private LiveEventFragment details() {
        // The event travels as a parcelable "Movie" extra, the same way the player hands it back
        // to a details screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveEventDetailsActivity.class).putExtra("Movie", event);
        LiveEventDetailsActivity activity = Robolectric.buildActivity(LiveEventDetailsActivity.class, intent).setup().get();
        LiveEventFragment details = (LiveEventFragment) activity.getSupportFragmentManager().findFragmentById(R.id.details_fragment);
        // shown reads the first row's view holder, so the test waits until that row is bound.
        Host.runUntil(() -> details.getRowsSupportFragment().getRowViewHolder(0) != null);
        return details;
    }

    private static String shown(LiveEventFragment details) {
        // Row 0 of the details adapter is the overview row, and its first action is the one the
        // viewer presses.
        Action action = (Action) ((DetailsOverviewRow) details.getAdapter().get(0)).getActionsAdapter().get(0);
        AbstractDetailsDescriptionPresenter.ViewHolder description = (AbstractDetailsDescriptionPresenter.ViewHolder)
                ((FullWidthDetailsOverviewRowPresenter.ViewHolder) details.getRowsSupportFragment().getRowViewHolder(0)).getDetailsDescriptionViewHolder();
        // Gives "title / body / action label", for example "LIVE NOW / Celebrate the resurrection
        // live from Virginia Beach. / WATCH LIVE".
        return description.getTitle().getText() + " / " + description.getBody().getText() + " / " + action.getLabel1();
    }

    @Test
    public void theDetailsFollowTheEventsTimes() {
        // Upcoming: the event starts in an hour, and only the body and the label are checked
        // because the title is not fixed here.
        times(3600, 7200);
        assertTrue(shown(details()).endsWith(" / Join us for a sunrise service of worship and the Word. / WATCH PROMO"));
        // Live: the event started a minute ago. Ended: it finished a minute ago; each call opens a
        // fresh details screen with the new times.
        times(-60, 3600);
        assertEquals("LIVE NOW / Celebrate the resurrection live from Virginia Beach. / WATCH LIVE", shown(details()));
        times(-7200, -60);
        assertEquals("THIS EVENT HAS ENDED / Thank you for worshipping with us. Watch the replay. / WATCH REPLAY", shown(details()));
    }

    private static LiveEventFragment ready(LiveEventFragment details) {
        // Waits, by reflection, until the fragment's brightCoveAPIResponse field is set; the tests
        // that press an action call this first.
        Host.runUntil(() -> ReflectionHelpers.getField(details, "brightCoveAPIResponse") != null);
        return details;
    }

    private Activity watch() {
        // Presses the first action and returns whatever activity that click starts.
        Screens.clickAction(ready(details()), 0);
        return Host.startNext();
    }

    @Test
    public void anEventWithoutALiveStreamPlaysItsPromo() {
        times(3600, 7200);
        // The event is still an hour away and has no live stream id, so the first action must hand
        // over the promo video.
        event.live_video_id = null;
        VideoDataElement promo = watch().getIntent().getParcelableExtra("Movie");
        assertEquals("easter-promo", promo.id);
    }

    @Test
    public void aRelatedVideoForOrderPlaysItselfOnceBought() {
        // Signs in a stub account and grants it the film's sku, so the film counts as bought.
        String[] account = Accounts.signedInAccount("ann@example.org", "secret", "Ann");
        MyCBNUser.setCurrentUser(new MyCBNUser(account[0], account[1], "Ann"));
        VideoDataElement film = DataStore.getInstance().getVideoInfo("holylandjourney-e2");
        Accounts.grant(account[0], film.sku);
        times(-60, 3600);
        // The live event lists the film as its only related video.
        event.related_videos = new String[]{film.id};

        // Row 0 is the overview row, so row 1 holds the related videos, and card 0 is the film.
        Screens.click(ready(details()).getRowsSupportFragment(), 1, 0);
        Activity player = Host.startNext();
        assertTrue(player instanceof ExoPlayerActivity);
        VideoDataElement played = player.getIntent().getParcelableExtra("Movie");
        assertEquals(film.id, played.id);
        // The played copy carries the bcid that comes with the purchase; signOut clears it again
        // afterwards.
        assertEquals("6300000001013", played.bcid);
    }

    @Test
    public void eachDetailsScreenShowsItsOwnProgress() {
        // Two details screens are open at once, and only the first one's action is pressed.
        times(-60, 3600);
        LiveEventFragment first = ready(details());
        details(); // another details screen, as the player's end opens one
        Screens.clickAction(first, 0);
        ViewGroup parent = first.getActivity().findViewById(R.id.fl_parent);
        // The last child of the first screen's fl_parent must be visible, so the progress shows on
        // the screen that was clicked.
        assertEquals(View.VISIBLE, parent.getChildAt(parent.getChildCount() - 1).getVisibility());
    }

    @Test
    public void theLiveActionPlaysTheEventsStream() {
        times(-60, 3600);
        LiveEventPlayerActivity player = (LiveEventPlayerActivity) watch();
        VideoDataElement stream = player.getIntent().getParcelableExtra("LIVE_VIDEO_DATA_ELEMENT");
        assertEquals("easter-live", stream.id);
        LiveEventPlayerFragment fragment = (LiveEventPlayerFragment) player.getSupportFragmentManager().findFragmentById(R.id.player_fragment);
        // The glue is a private field, so it is read by reflection; the test then waits until the
        // player has a media item before reading its address.
        LiveVideoMediaPlayerGlue<ExoPlayerAdapter> glue = ReflectionHelpers.getField(fragment, "mMediaPlayerGlue");
        Host.runUntil(() -> glue.getPlayerAdapter().getmPlayer().getCurrentMediaItem() != null);
        assertEquals(base + "/hls/" + stream.bcid + "/master.m3u8",
                glue.getPlayerAdapter().getmPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void whenTheEventEndsThePlayerShowsItsEndAndReturnsToTheDetails() {
        // The event ends three seconds from now.
        times(-60, 3);
        LiveEventPlayerActivity player = (LiveEventPlayerActivity) watch();
        LiveEventPlayerFragment fragment = (LiveEventPlayerFragment) player.getSupportFragmentManager().findFragmentById(R.id.player_fragment);
        ExoPlayerAdapter adapter = ReflectionHelpers.getField(fragment, "playerAdapter");

        // Sends the adapter an ended state directly, as the player would when the stream stops.
        adapter.onPlaybackStateChanged(Player.STATE_ENDED); // the stream ends
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_post_img).getVisibility());

        // The ended stream opens a details screen, and the player activity finishes.
        assertTrue(Host.startNext() instanceof LiveEventDetailsActivity);
        assertTrue(player.isFinishing());
    }

    /** Opens the event's player as its details screen does. */
    private ActivityController<LiveEventPlayerActivity> player() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveEventPlayerActivity.class)
                .putExtra("LIVE_VIDEO_DATA_ELEMENT", DataStore.getInstance().getVideoInfo("easter-live")).putExtra("LIVE_EVENT_ELEMENT", event);
        return Robolectric.buildActivity(LiveEventPlayerActivity.class, intent).setup();
    }

    @Test
    public void thePlayerReturnsOnceToTheDetailsWhenTheEventIsOver() {
        // The event ends in a minute. Pausing and resuming in between, then advancing the main
        // looper two minutes, runs the end-of-event callback.
        times(-60, 60);
        player().pause().resume(); // the viewer looks away and back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2)); // the event ends
        assertTrue(Host.startNext() instanceof LiveEventDetailsActivity);
        // No second activity start is queued, so the player returns to the details only once.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The event is already over when the player opens, so it returns to the details at once.
        times(-7200, -60); // the stream opened as the event ended
        player();
        assertTrue(Host.startNext() instanceof LiveEventDetailsActivity);
    }

    @Test
    public void leavingThePlayerStopsItsTimer() {
        times(-60, 3600);
        ActivityController<LiveEventPlayerActivity> player = player();
        LiveEventPlayerFragment fragment = (LiveEventPlayerFragment) player.get().getSupportFragmentManager().findFragmentById(R.id.player_fragment);
        // runnableScheduler is set once the stream plays, so the test waits for that before
        // tearing the activity down.
        Host.runUntil(() -> ReflectionHelpers.getField(fragment, "runnableScheduler") != null); // the stream plays
        player.pause().stop().destroy();
        Handler handler = ReflectionHelpers.getField(fragment, "handler");
        // After destroy, the fragment's handler must hold no pending post of that runnable.
        assertFalse(handler.hasCallbacks(ReflectionHelpers.getField(fragment, "runnableScheduler")));
    }
}

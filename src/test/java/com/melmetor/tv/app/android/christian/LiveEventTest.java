package com.melmetor.tv.app.android.christian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;

import com.google.android.exoplayer2.Player;
import com.melmetor.tv.app.android.christian.DataStore.DataStore;
import com.melmetor.tv.app.android.christian.DataStore.LiveEventElement;
import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;
import com.melmetor.tv.app.android.christian.View.LiveEventDetailsActivity;
import com.melmetor.tv.app.android.christian.View.LiveEventFragment;
import com.melmetor.tv.app.android.christian.View.LiveEventPlayerActivity;
import com.melmetor.tv.app.android.christian.View.LiveEventPlayerFragment;
import com.melmetor.tv.app.android.christian.player.ExoPlayerAdapter;
import com.melmetor.tv.app.android.christian.player.LiveVideoMediaPlayerGlue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.Host;

/** A live event's details before, during and after it, and its player. */
@RunWith(RobolectricTestRunner.class)
public class LiveEventTest {
    private String base;
    private LiveEventElement event;

    @Before
    public void boot() {
        base = Host.boot();
        Host.runUntil(DataStore.getInstance()::isLoaded);
        event = DataStore.getInstance().getLiveEventInfo("easter-sunrise");
    }

    /** Sets the event's times around now, in seconds. */
    private void times(long startIn, long endIn) {
        long now = System.currentTimeMillis() / 1000;
        event.start_time = now + startIn;
        event.end_time = now + endIn;
    }

    private LiveEventFragment details() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveEventDetailsActivity.class).putExtra("Movie", event);
        LiveEventDetailsActivity activity = Robolectric.buildActivity(LiveEventDetailsActivity.class, intent).setup().get();
        LiveEventFragment details = (LiveEventFragment) activity.getSupportFragmentManager().findFragmentById(R.id.details_fragment);
        Host.runUntil(() -> details.getRowsSupportFragment().getRowViewHolder(0) != null);
        return details;
    }

    private static String shown(LiveEventFragment details) {
        Action action = (Action) ((DetailsOverviewRow) details.getAdapter().get(0)).getActionsAdapter().get(0);
        AbstractDetailsDescriptionPresenter.ViewHolder description = (AbstractDetailsDescriptionPresenter.ViewHolder)
                ((FullWidthDetailsOverviewRowPresenter.ViewHolder) details.getRowsSupportFragment().getRowViewHolder(0)).getDetailsDescriptionViewHolder();
        return description.getTitle().getText() + " / " + description.getBody().getText() + " / " + action.getLabel1();
    }

    @Test
    public void theDetailsFollowTheEventsTimes() {
        times(3600, 7200);
        assertTrue(shown(details()).endsWith(" / Join us for a sunrise service of worship and the Word. / WATCH PROMO"));
        times(-60, 3600);
        assertEquals("LIVE NOW / Celebrate the resurrection live from Virginia Beach. / WATCH LIVE", shown(details()));
        times(-7200, -60);
        assertEquals("THIS EVENT HAS ENDED / Thank you for worshipping with us. Watch the replay. / WATCH REPLAY", shown(details()));
    }

    private LiveEventPlayerActivity watchLive() {
        LiveEventFragment details = details();
        Host.runUntil(() -> ReflectionHelpers.getField(details, "brightCoveAPIResponse") != null);
        Screens.clickAction(details, 0);
        return (LiveEventPlayerActivity) Host.startNext();
    }

    @Test
    public void theLiveActionPlaysTheEventsStream() {
        times(-60, 3600);
        LiveEventPlayerActivity player = watchLive();
        VideoDataElement stream = player.getIntent().getParcelableExtra("LIVE_VIDEO_DATA_ELEMENT");
        assertEquals("easter-live", stream.id);
        LiveEventPlayerFragment fragment = (LiveEventPlayerFragment) player.getSupportFragmentManager().findFragmentById(R.id.player_fragment);
        LiveVideoMediaPlayerGlue<ExoPlayerAdapter> glue = ReflectionHelpers.getField(fragment, "mMediaPlayerGlue");
        Host.runUntil(() -> glue.getPlayerAdapter().getmPlayer().getCurrentMediaItem() != null);
        assertEquals(base + "/hls/" + stream.bcid + "/master.m3u8",
                glue.getPlayerAdapter().getmPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void whenTheEventEndsThePlayerShowsItsEndAndReturnsToTheDetails() {
        times(-60, 3);
        LiveEventPlayerActivity player = watchLive();
        LiveEventPlayerFragment fragment = (LiveEventPlayerFragment) player.getSupportFragmentManager().findFragmentById(R.id.player_fragment);
        ExoPlayerAdapter adapter = ReflectionHelpers.getField(fragment, "playerAdapter");

        adapter.onPlaybackStateChanged(Player.STATE_ENDED); // the stream ends
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_post_img).getVisibility());

        assertTrue(Host.startNext() instanceof LiveEventDetailsActivity);
        assertTrue(player.isFinishing());
    }
}

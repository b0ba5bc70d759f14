/*
 * Robolectric tests that open a live channel from the home screen's live row and check its player.
 * watch opens the home screen, waits for its rows and clicks the given card in the live row. It
 * then finds the player fragment and waits until the player has a media item, so every test starts
 * with a prepared stream. The tests check the stream's address and MIME type, the title, the
 * programme on air, the day's schedule and its panel, and the schedule button in another locale
 * and on a channel with no schedule.
 */
package com.melmetor.tv.app.android.christian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.PlaybackControlsRow;

import com.melmetor.tv.app.android.christian.DataStore.EPGDataElement;
import com.melmetor.tv.app.android.christian.DataStore.LiveChannelElement;
import com.melmetor.tv.app.android.christian.View.LiveExoPlayerActivity;
import com.melmetor.tv.app.android.christian.View.LivePlayerFragment;
import com.melmetor.tv.app.android.christian.View.MainFragmentRows;
import com.melmetor.tv.app.android.christian.player.ExoPlayerAdapter;
import com.melmetor.tv.app.android.christian.player.LiveVideoMediaPlayerGlue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import stubs.Host;

/** A live channel from the home screen: its stream and its schedule. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    /**
     * Server prefix from Host.boot; the expected stream address starts with it.
     */
    private String base;
    /**
     * The player screen and its glue are set by watch, and scheduleButton and the tests read them
     * afterwards.
     */
    private LiveExoPlayerActivity activity;
    private LiveVideoMediaPlayerGlue<ExoPlayerAdapter> glue;

    @Before
    public void boot() {
        base = Host.boot();
    }

    /**
     * The home screen builds its rows after launch, so a click waits until the adapter has at
     * least one row.
     */
    private LiveChannelElement watch(int channel) {
        MainFragmentRows home = (MainFragmentRows) ((MainActivity) Host.launch()).getSupportFragmentManager().findFragmentById(R.id.main_content);
        Host.runUntil(() -> home.getAdapter() != null && home.getAdapter().size() > 0);
        Screens.click(home.getRowsSupportFragment(), Screens.position(home.getAdapter(), "CBN LIVE"), channel);
        activity = (LiveExoPlayerActivity) Host.startNext();
        LivePlayerFragment player = (LivePlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.player_fragment);
        glue = ReflectionHelpers.getField(player, "mMediaPlayerGlue");
        Host.runUntil(() -> glue.getPlayerAdapter().getmPlayer().getCurrentMediaItem() != null);
        // Live channels arrive as a Serializable extra under "LIVE_VIDEO_DATA_ELEMENT", unlike the
        // live event's parcelable one.
        return (LiveChannelElement) activity.getIntent().getSerializableExtra("LIVE_VIDEO_DATA_ELEMENT");
    }

    /**
     * Returns the first RepeatAction among the controls' primary actions, which serves as the
     * schedule button, or null if there is none.
     */
    private PlaybackControlsRow.RepeatAction scheduleButton() {
        ObjectAdapter actions = glue.getControlsRow().getPrimaryActionsAdapter();
        for (int i = 0; i < actions.size(); i++)
            if (actions.get(i) instanceof PlaybackControlsRow.RepeatAction)
                return (PlaybackControlsRow.RepeatAction) actions.get(i);
        return null;
    }

    @Test
    public void aChannelPlaysItsLiveStreamWithTheProgrammeOnAir() {
        LiveChannelElement channel = watch(0);
        assertEquals(base + "/hls/6300000009001/master.m3u8",
                glue.getPlayerAdapter().getmPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals("CBN News Channel", glue.getTitle());
        // EPG times are in milliseconds. A show is on air when time <= now < time + duration, so a
        // show at 1000 lasting 500 covers 1000 to 1499. The duration is widened to long before the
        // sum.
        EPGDataElement onAir = channel.getCurrentShow();
        long now = System.currentTimeMillis();
        assertTrue(onAir.time <= now && now < onAir.time + (long) onAir.duration);
    }

    @Test
    public void theScheduleButtonShowsTodaysProgrammesInOrder() {
        LiveChannelElement channel = watch(1);
        // Titles and start times of today's schedule (day offset 0). Each start must be strictly
        // later than the one before.
        String[] today = Arrays.stream(channel.getScheduleForDayOffset(0)).map(show -> show.title).toArray(String[]::new);
        long[] times = Arrays.stream(channel.getScheduleForDayOffset(0)).mapToLong(show -> show.time).toArray();
        for (int i = 1; i < times.length; i++)
            assertTrue(times[i - 1] < times[i]);

        // The panel's first child holds one TextView per programme.
        ViewGroup schedule = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.cl_schedule_fragment)).getChildAt(0);
        ViewGroup lines = (ViewGroup) schedule.getChildAt(0);
        String[] shown = new String[lines.getChildCount()];
        for (int i = 0; i < shown.length; i++)
            shown[i] = ((TextView) lines.getChildAt(i)).getText().toString().replaceFirst(".*   ", "");
        assertArrayEquals(today, shown);

        // Clicking the schedule button must move the height guideline to 55% of the screen.
        glue.onActionClicked(scheduleButton());
        ConstraintLayout.LayoutParams panel = (ConstraintLayout.LayoutParams) activity.findViewById(R.id.gl_height).getLayoutParams();
        assertEquals(0.55f, panel.guidePercent, 0.001f);
    }

    @Test
    @Config(qualifiers = "+es")
    public void theScheduleButtonWorksInTheTVsLanguage() {
        watch(1);
        glue.onActionClicked(scheduleButton());
        ConstraintLayout.LayoutParams panel = (ConstraintLayout.LayoutParams) activity.findViewById(R.id.gl_height).getLayoutParams();
        assertEquals(0.55f, panel.guidePercent, 0.001f);
    }

    @Test
    public void aChannelWithoutAScheduleHasNoScheduleButton() {
        // The third channel has no schedule, so no RepeatAction is added to the controls.
        watch(2);
        assertNull(scheduleButton());
    }

    @Test
    public void aChannelsStreamIsPreparedAsHls() {
        watch(0);
        // The media item must be declared as HLS through its MIME type, not left to be inferred.
        assertEquals("application/x-mpegURL", glue.getPlayerAdapter().getmPlayer().getCurrentMediaItem().localConfiguration.mimeType);
    }
}

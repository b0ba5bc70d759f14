/*
 * Checks what home shows and where its cards lead. Setup launches MainActivity and waits until its
 * rows fragment has rows. The helpers find a row by header and click a card by row header and
 * index, returning the clicked card's view holder. Most tests read the intent the click started
 * without running the started activity; others check badges, back-press handling and card
 * recycling. The Fire TV test rebuilds the activity after setting a static flag and resets the
 * flag in finally.
 */
package com.melmetor.tv.app.android.christian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;

import com.melmetor.tv.app.android.christian.DataStore.DataStore;
import com.melmetor.tv.app.android.christian.DataStore.LiveChannelElement;
import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;
import com.melmetor.tv.app.android.christian.View.GridActivity;
import com.melmetor.tv.app.android.christian.View.LiveExoPlayerActivity;
import com.melmetor.tv.app.android.christian.View.MainFragmentRows;
import com.melmetor.tv.app.android.christian.View.SeriesRowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity home;
    private MainFragmentRows rows;

    @Before
    public void openHome() {
        Host.boot();
        home = (MainActivity) Host.launch();
        rows = (MainFragmentRows) home.getSupportFragmentManager().findFragmentById(R.id.main_content);
        Host.runUntil(() -> rows.getAdapter() != null && rows.getAdapter().size() > 0);
    }

    /**
     * Returns null when no row has that header, which the Fire TV test relies on.
     */
    private ListRow row(String header) {
        return Screens.row(rows.getAdapter(), header);
    }

    /**
     * The returned view holder lets tests inspect the card's view and its parent.
     */
    private Presenter.ViewHolder click(String header, int index) {
        return Screens.click(rows.getRowsSupportFragment(), Screens.position(rows.getAdapter(), header), index);
    }

    @Test
    public void homeHoldsARowForEachSectionOfTheFeed() {
        String[] headers = new String[rows.getAdapter().size()];
        for (int i = 0; i < headers.length; i++)
            headers[i] = ((ListRow) rows.getAdapter().get(i)).getHeaderItem().getName();
        // The header array is built in adapter order, so this also fixes the order of the rows.
        assertArrayEquals(new String[]{"HOME", "RECOMMENDED", "FEATURED VIDEOS", "SHOWS", "LIVE EVENTS", "EXCLUSIVES",
                "KIDS", "CBN LIVE", "STORIES", "SIGN IN"}, headers);
        assertEquals(3, row("HOME").getAdapter().size());
        assertEquals("Christian World News", ((VideoDataElement) row("SHOWS").getAdapter().get(1)).name);
        assertEquals(1, row("LIVE EVENTS").getAdapter().size());
        assertEquals(3, row("CBN LIVE").getAdapter().size());
        assertEquals(3, row("STORIES").getAdapter().size());
    }

    @Test
    public void onFireTvOnlyTheExclusivesOnOfferAreShown() {
        // The rows from setup were built with the flag off, so a fresh activity is built after it
        // is set.
        CBNFamily.PLATFORM_IS_FIRE_TV = true;
        try {
            home = Robolectric.buildActivity(MainActivity.class).setup().get();
            rows = (MainFragmentRows) home.getSupportFragmentManager().findFragmentById(R.id.main_content);
            // The sign-in row comes last among the headers, so its presence means the rows have
            // been built.
            Host.runUntil(() -> row("SIGN IN") != null);
            assertNull(row("EXCLUSIVES")); // none is available to a viewer who hasn't signed in
            assertNotNull(row("KIDS"));
        } finally {
            CBNFamily.PLATFORM_IS_FIRE_TV = false;
        }
    }

    @Test
    public void aSeriesWithSeasonsOpensItsSeasonRows() {
        click("SHOWS", 0);
        // getNextStartedActivity returns the intent without creating the activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SeriesRowActivity.class.getName(), started.getComponent().getClassName());
        // Only the extra's characters from the second on are compared.
        assertEquals("shows/the700club", started.getStringExtra("DATASTORE_URI_PARAM").substring(1));
    }

    @Test
    public void aLiveChannelPlaysThatChannel() {
        click("CBN LIVE", 1);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveExoPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("CBN Family Channel", ((LiveChannelElement) started.getSerializableExtra("LIVE_VIDEO_DATA_ELEMENT")).title);
    }

    @Test
    public void cardsOfUnavailableVideosCarryTheirMembershipBadge() {
        Presenter.ViewHolder superbook = click("KIDS", 0);
        // The badge is looked up in the card's parent, the shadow container FeaturedRowPresenter
        // gives each card, rather than in the card itself.
        ImageView badge = ((android.view.View) superbook.view.getParent()).findViewById(R.id.iv_membership);
        assertNotNull(badge);
        assertEquals(R.drawable.superbook_medium_ldpi, shadowOf(badge.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backAsksBeforeLeavingTheAppAndOpeningACardStartsTheCountAgain() {
        home.onBackPressed();
        // The first back press shows the message instead of finishing.
        assertNotNull(home.findViewById(R.id.tv_msg)); // "press BACK again to leave"
        click("SHOWS", 0);
        // Opening a card removes the message, so the count starts again: the next press shows it
        // anew and only the one after that finishes the activity.
        assertNull(home.findViewById(R.id.tv_msg));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(Host.openScreens().isEmpty()); // nor does the splash stay under it
    }

    @Test
    public void theMoreTileOfFeaturedVideosOpensTheirGrid() {
        // A name containing "gridbox" makes the presenter draw the view-all card. Adding it at
        // index 2 places it after the row's two videos.
        VideoDataElement more = new VideoDataElement(); // the tile that ends a row of more than ten
        more.name = "gridboxFeatured";
        more.is_available = true;
        ((ArrayObjectAdapter) row("FEATURED VIDEOS").getAdapter()).add(more);
        click("FEATURED VIDEOS", 2);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GridActivity.class.getName(), started.getComponent().getClassName());
        // The extra holds the row's videos, and the first must be the row's first video.
        List<VideoDataElement> videos = (List<VideoDataElement>) started.getSerializableExtra("videoElementList");
        assertEquals("Why Easter Matters", videos.get(0).name);
    }

    @Test
    public void aRecycledCardShowsOnlyTheVideoItIsBoundTo() {
        // One holder is bound to three videos in turn, and everything shown afterwards must come
        // from the last binding only.
        Presenter.ViewHolder card = click("SHOWS", 0);
        Presenter presenter = row("SHOWS").getAdapter().getPresenter(null);
        presenter.onBindViewHolder(card, row("SHOWS").getAdapter().get(1)); // its poster loads
        for (String id : new String[]{"christianworldnews-e1", "christianworldnews-e2"}) // no poster
            presenter.onBindViewHolder(card, DataStore.getInstance().getVideoInfo(id));
        long end = System.currentTimeMillis() + 2000;
        // Two seconds of wall-clock time pass while Host keeps running, giving image loads from
        // earlier bindings time to finish.
        Host.runUntil(() -> System.currentTimeMillis() > end);
        ImageCardView view = (ImageCardView) card.view;
        // Exactly one title view may exist, holding the last video's name, and the main image must
        // be the cbn_flame drawable.
        int titles = 0;
        for (int i = 0; i < view.getChildCount(); i++)
            if (view.getChildAt(i) instanceof TextView) {
                titles++;
                assertEquals("Bibles for the Border", ((TextView) view.getChildAt(i)).getText().toString());
            }
        assertEquals(1, titles);
        assertEquals(R.drawable.cbn_flame, shadowOf(view.getMainImageView().getDrawable()).getCreatedFromResId());
    }
}

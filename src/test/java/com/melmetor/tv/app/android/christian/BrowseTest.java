/*
 * Follows the browse screens from home: series season rows, an episode grid, video details and the
 * player. Setup opens home and waits for its rows. Each test then clicks a card on a named row,
 * takes the next started activity from Host and finds its fragment by container id. The helpers
 * turn adapters into arrays of names or lists of action ids, so screens are compared in order. The
 * members-only test signs an account in and undoes the user and store state in its own finally
 * block.
 */
package com.melmetor.tv.app.android.christian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import androidx.leanback.widget.Action;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import com.melmetor.tv.app.android.christian.DataStore.DataStore;
import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;
import com.melmetor.tv.app.android.christian.MyCBNLoginServices.MyCBNUser;
import com.melmetor.tv.app.android.christian.Utils.AuthUtil;
import com.melmetor.tv.app.android.christian.View.DetailsActivity;
import com.melmetor.tv.app.android.christian.View.ExoPlayerActivity;
import com.melmetor.tv.app.android.christian.View.GridActivity;
import com.melmetor.tv.app.android.christian.View.MainFragmentRows;
import com.melmetor.tv.app.android.christian.View.SeriesRowActivity;
import com.melmetor.tv.app.android.christian.View.SeriesRowFragment;
import com.melmetor.tv.app.android.christian.View.VerticalGridFragment;
import com.melmetor.tv.app.android.christian.View.VideoDetailsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import stubs.Accounts;
import stubs.Host;

/** Series rows, the episode grid and the details of a video. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * The home rows fragment from setup, which open clicks on.
     */
    private MainFragmentRows home;

    @Before
    public void openHome() {
        Host.boot();
        MainActivity activity = (MainActivity) Host.launch();
        home = (MainFragmentRows) activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // The rows appear only after the feed has loaded, so clicks wait for a non-empty adapter.
        Host.runUntil(() -> home.getAdapter() != null && home.getAdapter().size() > 0);
    }

    /**
     * Clicks the card at index in the row with that header and returns the activity the click
     * started.
     */
    private Activity open(String homeRow, int index) {
        Screens.click(home.getRowsSupportFragment(), Screens.position(home.getAdapter(), homeRow), index);
        return Host.startNext();
    }

    /**
     * Every item in the adapter is cast to VideoDataElement, so an adapter holding anything else
     * throws ClassCastException.
     */
    private static String[] names(ObjectAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.size(); i++)
            names.add(((VideoDataElement) adapter.get(i)).name);
        return names.toArray(new String[0]);
    }

    private VideoDetailsFragment details(SeriesRowFragment series, int season, int episode) {
        // Season is the row index and episode the column within it, so (0, 0) is the first episode
        // of the first season.
        Screens.click(series, season, episode);
        DetailsActivity activity = (DetailsActivity) Host.startNext();
        return (VideoDetailsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.details_fragment);
    }

    private static List<Long> actionIds(VideoDetailsFragment details) {
        // The details adapter's first row is the overview row, and its action ids are listed in
        // adapter order.
        ObjectAdapter actions = ((DetailsOverviewRow) details.getAdapter().get(0)).getActionsAdapter();
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < actions.size(); i++)
            ids.add(((Action) actions.get(i)).getId());
        return ids;
    }

    private SeriesRowFragment series(Activity activity) {
        // The type is asserted before the cast, so landing on the wrong screen fails as an
        // assertion rather than as a ClassCastException.
        assertTrue(activity instanceof SeriesRowActivity);
        return (SeriesRowFragment) ((SeriesRowActivity) activity).getSupportFragmentManager().findFragmentById(R.id.series_row_fragment);
    }

    @Test
    public void aSeriesWithTwoSeasonsHasARowOfEpisodesForEach() {
        ObjectAdapter seasons = series(open("SHOWS", 0)).getAdapter();
        assertEquals(2, seasons.size());
        // Rows are in season order: row 0 holds the first season's episodes and row 1, headed
        // "Season 2", the second's.
        assertEquals("Season 2", ((ListRow) seasons.get(1)).getHeaderItem().getName());
        assertArrayEquals(new String[]{"Hope in Hard Times", "A Mother's Prayer"}, names(((ListRow) seasons.get(0)).getAdapter()));
        assertArrayEquals(new String[]{"Rebuilding After the Storm", "The Forgiven Father"}, names(((ListRow) seasons.get(1)).getAdapter()));
    }

    @Test
    public void aSeriesWithoutSeasonsShowsItsEpisodesInAGrid() {
        // The second show has no seasons, so its card opens GridActivity straight from home, with
        // no season rows in between.
        GridActivity grid = (GridActivity) open("SHOWS", 1);
        VerticalGridFragment fragment = (VerticalGridFragment) grid.getSupportFragmentManager().findFragmentById(R.id.grid_content);
        assertArrayEquals(new String[]{"Faith Under Fire", "Bibles for the Border", "Churches of the Desert"}, names(fragment.getAdapter()));
    }

    @Test
    public void theScreenAViewerOpensReachesFirebaseAnalyticsByItsName() {
        // ShadowLog keeps messages for the "FA" tag only once it is loggable at this level. The
        // test then waits until a screen-view message names the screen's title and the activity
        // class.
        ShadowLog.setLoggable("FA", Log.VERBOSE);
        open("SHOWS", 1);
        Host.runUntil(() -> ShadowLog.getLogsForTag("FA").stream().anyMatch(log ->
                log.msg.equals("Logging screen view with name, class: Christian World News, GridActivity")));
    }

    @Test
    public void anAvailableEpisodeOffersWatchAndItsRelatedVideosPlay() {
        VideoDetailsFragment details = details(series(open("SHOWS", 0)), 0, 0);
        // A single-element list also proves that no other action is offered.
        assertEquals(List.of(1L), actionIds(details)); // watch

        // Row 1 of the details adapter is the related videos, and column 0 its first video.
        // Clicking it starts ExoPlayerActivity directly, with the video under the "Movie" extra.
        Screens.click(details.getRowsSupportFragment(), 1, 0); // the related videos
        Activity player = Host.startNext();
        assertTrue(player instanceof ExoPlayerActivity);
        assertEquals("the700club-s1e2", ((VideoDataElement) player.getIntent().getParcelableExtra("Movie")).id);
    }

    @Test
    public void aMembersOnlyEpisodeOffersAnUnpaidAccountItsMembershipInsteadOfWatch() {
        String[] ann = Accounts.signedInAccount("ann@example.org", "secret", "Ann");
        // Saving the user makes the store reload that user's feed, so the wait below comes before
        // home is browsed.
        AuthUtil.saveUser(RuntimeEnvironment.getApplication(), new MyCBNUser(ann[0], ann[1], "Ann"));
        try {
            Host.runUntil(DataStore.getInstance()::isLoaded);
            VideoDetailsFragment details = details(series(open("KIDS", 0)), 0, 0);
            // The only action offered is the membership one; the watch action is absent.
            assertEquals(List.of(5L), actionIds(details)); // the Superbook membership, to order
        } finally {
            // Repeats AuthTest's signOut steps, since this class has no @After.
            MyCBNUser.setCurrentUser(null);
            DataStore.setUserAuthValues("0", "0");
            Host.runUntil(DataStore.getInstance()::isLoaded);
            shadowOf(Looper.getMainLooper()).idle(); // the store's value is handed on here, not left pending for the next test
            Accounts.reset();
        }
    }
}

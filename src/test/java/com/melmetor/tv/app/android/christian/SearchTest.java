/*
 * Robolectric tests of search from the home screen. Setup launches the home screen, waits for its
 * rows, presses the title orb and keeps the search activity and its fragment. submit sets a query,
 * submits it and returns the results adapter, which holds one ListRow per series with the matching
 * videos as cards. The tests check the grouping and order of the results, the no-results message
 * after each query, and that a result opens its details.
 */
package com.melmetor.tv.app.android.christian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;
import com.melmetor.tv.app.android.christian.View.DetailsActivity;
import com.melmetor.tv.app.android.christian.View.MainFragmentRows;
import com.melmetor.tv.app.android.christian.View.SearchActivity;
import com.melmetor.tv.app.android.christian.View.SearchFragmentFireTV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Host;

/** The search orb of the home screen and the search screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Set once per test by openSearch and reused by every submit.
     */
    private SearchActivity activity;
    private SearchFragmentFireTV search;

    @Before
    public void openSearch() {
        Host.boot();
        MainFragmentRows home = (MainFragmentRows) ((MainActivity) Host.launch()).getSupportFragmentManager().findFragmentById(R.id.main_content);
        Host.runUntil(() -> home.getAdapter() != null && home.getAdapter().size() > 0);
        // The orb can only be clicked once the home rows exist, hence the wait just above.
        home.getView().findViewById(R.id.title_orb).performClick();
        activity = (SearchActivity) Host.startNext();
        search = (SearchFragmentFireTV) activity.getSupportFragmentManager().findFragmentById(R.id.search_fragment);
    }

    private ObjectAdapter submit(String query) {
        // The second argument submits the query instead of only typing it.
        search.setSearchQuery(query, true);
        Host.runUntil(() -> true);
        return search.getResultsAdapter();
    }

    @Test
    public void resultsAreGroupedBySeries() {
        // "kids" matches two series. The first is Superbook with four cards, and the second has
        // two cards in the order shown.
        ObjectAdapter rows = submit("kids");
        assertEquals(2, rows.size());
        ListRow superbook = (ListRow) rows.get(0);
        assertEquals("Superbook", superbook.getHeaderItem().getName());
        assertEquals(4, superbook.getAdapter().size());
        assertEquals("The Flying House", ((ListRow) rows.get(1)).getHeaderItem().getName());
        assertArrayEquals(new Object[]{"The Star of Bethlehem", "The Lost Sheep"}, new Object[]{
                ((VideoDataElement) ((ListRow) rows.get(1)).getAdapter().get(0)).name,
                ((VideoDataElement) ((ListRow) rows.get(1)).getAdapter().get(1)).name});
        // With results, the no-results message is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.txtMsg).getVisibility());
    }

    @Test
    public void onlyABlankQueryOrOneWithoutMatchesSaysSo() {
        // A blank query gives no rows and shows the message. It hides again after "goliath" finds
        // one row and shows again for "zzz", so the message follows each query.
        assertEquals(0, submit(" ").size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtMsg).getVisibility());
        assertEquals(1, submit("goliath").size());
        assertEquals(View.GONE, activity.findViewById(R.id.txtMsg).getVisibility());
        assertEquals(0, submit("zzz").size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtMsg).getVisibility());
    }

    @Test
    public void aResultOpensItsDetails() {
        submit("goliath");
        // Clicking the first card of the first result row opens DetailsActivity with that video as
        // its "Movie" extra.
        Screens.click(search.getRowsSupportFragment(), 0, 0);
        Activity details = Host.startNext();
        assertTrue(details instanceof DetailsActivity);
        assertEquals("superbook-s2e2", ((VideoDataElement) details.getIntent().getParcelableExtra("Movie")).id);
    }
}

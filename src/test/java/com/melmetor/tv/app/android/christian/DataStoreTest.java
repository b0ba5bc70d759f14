/*
 * Checks the DataStore singleton's queries once its feed has loaded: content by path, lookups by
 * name, related videos, search, and Fire TV season filtering. Results are compared as arrays of
 * ids, so their order is part of each check.
 */
package com.melmetor.tv.app.android.christian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melmetor.tv.app.android.christian.DataStore.DataStore;
import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;
import com.melmetor.tv.app.android.christian.data.DataStoreFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubs.Host;

/** The store's rules over the stand-in's feed. */
@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {
    @Before
    public void boot() {
        Host.boot();
    }

    private DataStore store() {
        DataStore ds = DataStore.getInstance();
        // Every test reads the singleton only after it reports loaded.
        Host.runUntil(ds::isLoaded);
        return ds;
    }

    private static String[] ids(VideoDataElement[] elements) {
        return Arrays.stream(elements).map(e -> e.id).toArray(String[]::new);
    }

    @Test
    public void aPathHoldsItsItemsAndTheOnesJustBelowIt() {
        DataStore ds = store();
        // "/premiumcontent" itself yields none of the items two levels below it.
        assertEquals(8, ds.getContent("/premiumcontent/kids").length); // two series and their six episodes
        assertEquals(0, ds.getContent("/premiumcontent").length);
        // a path built from type[] has no leading slash; the series itself stands beside its episodes
        assertArrayEquals(new String[]{"s-flyinghouse", "flyinghouse-e1", "flyinghouse-e2"},
                ids(ds.getContent("premiumcontent/kids/flyinghouse")));
        // An unknown path yields an empty array rather than null.
        assertEquals(0, ds.getContent("/nowhere").length);
    }

    @Test
    public void namesLeadToSeriesAndLiveEvents() {
        DataStore ds = store();
        // seriesNameLookup returns a key that getSeriesInfo resolves for a series and
        // getLiveEventInfo for a live event. An unknown name yields a key that getSeriesInfo maps
        // to null.
        assertEquals("s-christianworldnews", ds.getSeriesInfo(ds.seriesNameLookup("Christian World News")).id);
        assertEquals("easter-sunrise", ds.getLiveEventInfo(ds.seriesNameLookup("Easter Sunrise Service")).event_id);
        assertEquals("", ds.seriesNameLookup("No Such Show"));
        assertNull(ds.getSeriesInfo(""));
    }

    @Test
    public void relatedVideosAreTheOtherEpisodesBesideIt() {
        // The episode asked about is left out of its own related list.
        assertArrayEquals(new String[]{"christianworldnews-e1", "christianworldnews-e3"},
                ids(store().getRelatedVideos("christianworldnews-e2")));
    }

    @Test
    public void searchMatchesNamesDescriptionsAndKeywordsButNotSeries() {
        DataStore ds = store();
        assertArrayEquals(new String[]{"superbook-s2e2"}, ids(ds.searchResults("goliath")));
        // The upper-case query still matches, and a blank query matches nothing.
        assertArrayEquals(new String[]{"holylandjourney-e1", "holylandjourney-e2"}, ids(ds.searchResults("ISRAEL")));
        assertEquals(0, ds.searchResults(" ").length);
    }

    @Test
    public void aFireTvSeasonHoldsOnlyTheEpisodesTheViewerMayWatch() {
        VideoDataElement locked = store().getVideoInfo("the700club-s1e2");
        // The static flag and the shared element are both changed on the singleton, and the
        // finally block restores both so later tests see the original feed.
        CBNFamily.PLATFORM_IS_FIRE_TV = true;
        locked.is_available = false; // as the feed gives an episode the viewer may not watch
        try {
            assertArrayEquals(new String[]{"the700club-s1e1"},
                    ids(DataStoreFilter.getSeasons("/shows/the700club", RuntimeEnvironment.getApplication())[0].toArray(new VideoDataElement[0])));
        } finally {
            locked.is_available = true;
            CBNFamily.PLATFORM_IS_FIRE_TV = false;
        }
    }
}

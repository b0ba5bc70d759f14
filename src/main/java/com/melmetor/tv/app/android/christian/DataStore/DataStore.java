/*
 * Holds one process-wide content feed and tells LiveData observers whether a feed for the current
 * user has arrived. getInstance creates the store on first use from the signed-in user's values
 * and starts a load. setUserAuthValues swaps the user, publishes false and loads again. Each load
 * runs on a single background thread, parses the JSON into a Feed and replaces the whole feed in
 * one assignment, so a reader sees either the old feed or the new one, never a mix. The query
 * methods all read that feed, matching items by the slash-joined path built from their type array,
 * by id, by name or by text.
 */
package com.melmetor.tv.app.android.christian.DataStore;

import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.google.android.exoplayer2.MediaItem;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melmetor.tv.app.android.christian.CBNFamily;
import com.melmetor.tv.app.android.christian.MyCBNLoginServices.MyCBNUser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The content feed of the signed-in (or anonymous) user. Its value turns true each time the feed of the user last set has been loaded.
 * Content is addressed by path: an item's path is its type[] joined with "/".
 */
public class DataStore extends LiveData<Boolean> {

    /**
     * These statics are written only inside the synchronized static methods; the load worker takes
     * the same class lock before it reads the load counter.
     */
    private static DataStore instance;
    private static String authToken;
    private static String contactId;
    /**
     * One worker thread for the whole process, so loads run one at a time in the order they were
     * asked for.
     */
    private static final ExecutorService loader = Executors.newSingleThreadExecutor();

    /**
     * Volatile so a feed swapped in on the worker thread is seen by readers on the main thread; it
     * is replaced whole, never edited in place.
     */
    private volatile Feed feed = new Feed();
    private volatile boolean loaded = false;
    /**
     * Read and written only under the DataStore.class lock: load() is reached only from the two
     * synchronized statics, and the worker checks it inside a synchronized block.
     */
    private int loads = 0; // the loads asked for; only the last one, for the user now set, is kept

    /** The feed as the content service sends it. */
    private static class Feed {
        /**
         * Gson builds Feed through its no-arg constructor, so any field the JSON leaves out keeps
         * the default here, and an absent list reads as empty instead of null.
         */
        String country_code = "US";
        VideoDataElement[] content = new VideoDataElement[0];
        PromoElement[] promos = new PromoElement[0];
        HubElement[] hubs = new HubElement[0];
        FeaturedContentPlaylist[] featured_playlists = new FeaturedContentPlaylist[0];
        LiveChannelElement[] live_channels = new LiveChannelElement[0];
        LiveEventElement[] live_events = new LiveEventElement[0];
    }

    public static synchronized DataStore getInstance() {
        if (instance == null) {
            MyCBNUser user = MyCBNUser.getCurrentUser();
            authToken = user.getAuthToken();
            contactId = user.getContactID();
            instance = new DataStore();
            instance.load();
        }
        return instance;
    }

    /**
     * Stores the user ("0","0" is anonymous) and loads the feed again for that user.
     */
    public static synchronized DataStore setUserAuthValues(String authToken, String contactId) {
        // On a first call getInstance has already started a load for the previous user. That load
        // takes number 1, the load below takes number 2, and when load 1 finishes it sees 1 != 2
        // and drops its result.
        DataStore dataStore = getInstance();
        DataStore.authToken = authToken;
        DataStore.contactId = contactId;
        // Observers and isLoaded() show "not loaded" until the new user's feed lands, but the old
        // feed stays readable until then.
        dataStore.loaded = false;
        // LiveData allows setValue only on the main thread; any other thread has to post.
        if (Looper.myLooper() == Looper.getMainLooper())
            dataStore.setValue(false);
        else
            dataStore.postValue(false);
        dataStore.load();
        return dataStore;
    }

    private void load() {
        final String url = CBNFamily.CONTENT_FEED_URL + "?contact_id=" + encode(contactId) + "&auth=" + encode(authToken);
        // Each load gets a number. Only the load whose number is still the latest may publish.
        final int load = ++loads;
        loader.execute(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // An HTTP error status makes getInputStream throw, which ends in the catch below.
                try (Reader reader = new InputStreamReader(conn.getInputStream(), "UTF-8")) {
                    Feed parsed = gson().fromJson(reader, Feed.class);
                    // Gson returns null for an empty body. Treating that as a failure keeps the
                    // previous feed.
                    if (parsed == null)
                        throw new IllegalStateException("empty feed");
                    // The check and the swap happen under the class lock, so a setUserAuthValues
                    // call can't start a newer load between them.
                    synchronized (DataStore.class) {
                        if (load != loads)
                            return;
                        feed = parsed;
                        loaded = true;
                        postValue(true);
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                Log.e(CBNFamily.PACKAGE_NAME, "DataStore load error: " + e);
                postValue(false);
            }
        });
    }

    private static String encode(String value) {
        try {
            // A missing token or contact id is sent as "0", the anonymous value.
            return URLEncoder.encode(value == null ? "0" : value, "UTF-8");
        } catch (Exception e) {
            return "0";
        }
    }

    // The ExoPlayer media item of a video is made by the app, never read from the feed.
    private static Gson gson() {
        return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) { return f.getDeclaredClass() == MediaItem.class; }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) { return false; }
        }).create();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Trims spaces, then strips leading and trailing slashes: " /shows/abc/ " becomes "shows/abc",
     * and null becomes "". Inner slashes are left as they are.
     */
    private static String normalize(String path) {
        String p = path == null ? "" : path.trim();
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private static String pathOf(VideoDataElement element) {
        return normalize(String.join("/", element.type));
    }

    /**
     * With no slash, lastIndexOf gives -1, so the whole path comes back: "shows/abc" gives "abc",
     * and "shows" gives "shows".
     */
    private static String lastSegment(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * @return the items at this path and the items one level below it
     */
    public VideoDataElement[] getContent(String path) {
        // For path "shows", the items at "shows" and "shows/abc" match, but "shows/abc/s1" does
        // not, because its parent is "shows/abc". An empty path matches the top-level items.
        // Results keep feed order.
        String p = normalize(path);
        ArrayList<VideoDataElement> result = new ArrayList<>();
        for (VideoDataElement element : feed.content) {
            String elementPath = pathOf(element);
            int slash = elementPath.lastIndexOf('/');
            String parent = slash < 0 ? "" : elementPath.substring(0, slash);
            if (elementPath.equals(p) || parent.equals(p))
                result.add(element);
        }
        return result.toArray(new VideoDataElement[0]);
    }

    // The callers' further arguments don't change what a path holds.
    public VideoDataElement[] getContent(String path, boolean flag) {
        return getContent(path);
    }

    public VideoDataElement[] getContent(String path, String filter) {
        return getContent(path);
    }

    public VideoDataElement[] getContent(String path, String filter, boolean flag) {
        return getContent(path);
    }

    /**
     * Searches the content list first, then each featured playlist, and returns the first item
     * whose id matches.
     */
    public VideoDataElement getVideoInfo(String videoId) {
        if (videoId == null || videoId.isEmpty())
            return null;
        for (VideoDataElement element : feed.content)
            if (videoId.equals(element.id))
                return element;
        for (FeaturedContentPlaylist playlist : feed.featured_playlists)
            for (VideoDataElement element : playlist.data)
                if (videoId.equals(element.id))
                    return element;
        return null;
    }

    /**
     * @return the other episodes beside this video
     */
    public VideoDataElement[] getRelatedVideos(String videoId) {
        // Finds episodes with exactly the same path as the video, leaving out that same object.
        VideoDataElement video = getVideoInfo(videoId);
        ArrayList<VideoDataElement> result = new ArrayList<>();
        if (video != null) {
            for (VideoDataElement element : feed.content)
                if (element.is_episode && element != video && pathOf(element).equals(pathOf(video)))
                    result.add(element);
        }
        return result.toArray(new VideoDataElement[0]);
    }

    /**
     * @param key a series' key, the last part of its path (see seriesNameLookup)
     */
    public VideoDataElement getSeriesInfo(String key) {
        // Compares the key case-sensitively against the last path segment and returns the first
        // series that matches.
        for (VideoDataElement element : feed.content)
            if (element.is_series && lastSegment(pathOf(element)).equals(key))
                return element;
        return null;
    }

    /**
     * @return the key of the series or live event with this name, or "" if there is none
     */
    public String seriesNameLookup(String name) {
        // Matches either name field, ignoring case. The first series or live event in feed order
        // wins.
        if (name != null) {
            for (VideoDataElement element : feed.content)
                if ((element.is_series || element.is_live_event)
                        && (name.equalsIgnoreCase(element.series_name) || name.equalsIgnoreCase(element.name)))
                    return lastSegment(pathOf(element));
        }
        return "";
    }

    public LiveEventElement getLiveEventInfo(String key) {
        // Exact match on event_id. Returns null when no event matches.
        for (LiveEventElement event : feed.live_events)
            if (event.event_id.equals(key))
                return event;
        return null;
    }

    /**
     * These getters hand out the feed's own arrays, so every caller shares the same array.
     */
    public LiveChannelElement[] getLiveChannelData() {
        return feed.live_channels;
    }

    public PromoElement[] getOTTFeaturedContent() {
        return feed.promos;
    }

    public FeaturedContentPlaylist[] getFeaturedPlaylists() {
        return feed.featured_playlists;
    }

    public HubElement[] getHubData() {
        return feed.hubs;
    }

    /**
     * @return the videos whose name, series name, descriptions or keywords hold the query
     */
    public VideoDataElement[] searchResults(String query) {
        ArrayList<VideoDataElement> result = new ArrayList<>();
        // Locale.ROOT lowercasing keeps matching independent of the device language. A blank query
        // returns nothing.
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty())
            return new VideoDataElement[0];
        for (VideoDataElement element : feed.content) {
            // Series entries are skipped, so only individual videos are returned.
            if (element.is_series)
                continue;
            String text = (element.name + " " + element.series_name + " " + element.shortDescription + " "
                    + element.longDescription + " " + String.join(" ", element.keywords)).toLowerCase(Locale.ROOT);
            if (text.contains(q))
                result.add(element);
        }
        return result.toArray(new VideoDataElement[0]);
    }

    /**
     * Stays "US" when the feed has no country code.
     */
    public String getCountryCode() {
        return feed.country_code;
    }
}

/*
 * Two fixed lookup tables, filled once when the class loads. One maps a home row header to its
 * analytics playlist name; the other maps a category slug to its display name. Lookups are exact
 * and case-sensitive, so "Home" finds nothing where "HOME" does.
 */
package com.melmetor.tv.app.android.christian.Utils;

import java.util.HashMap;
import java.util.Map;

public class TitleUtil {

    private static final Map<String, String> PLAYLIST_NAMES = new HashMap<>();
    /**
     * Hash maps keep no order, so iterating getCategoryNames does not follow the order of the puts
     * below.
     */
    private static final Map<String, String> categoryMap = new HashMap<>();

    static {
        PLAYLIST_NAMES.put("HOME", "Home Page Carousel");
        PLAYLIST_NAMES.put("RECOMMENDED", "Home Page Recommended");
        PLAYLIST_NAMES.put("SHOWS", "Home Page Shows");
        PLAYLIST_NAMES.put("LIVE EVENTS", "Home Page Live Events");
        PLAYLIST_NAMES.put("EXCLUSIVES", "Home Page Exclusives");
        PLAYLIST_NAMES.put("KIDS", "Home Page Kids");
        PLAYLIST_NAMES.put("CBN LIVE", "CBN Live Playlist");
        PLAYLIST_NAMES.put("STORIES", "Home Page Stories");
        PLAYLIST_NAMES.put("FEATURED VIDEOS", "Home Page Featured Videos");

        categoryMap.put("recommended", "RECOMMENDED");
        categoryMap.put("featurestories", "FEATURE STORIES");
        categoryMap.put("christianlife", "CHRISTIAN LIFE");
        categoryMap.put("childrensoutreach", "CHILDREN'S OUTREACH");
        categoryMap.put("disasterreliefandcommunitysupport", "DISASTER RELIEF AND COMMUNITY SUPPORT");
        categoryMap.put("hopeduringtheholidays", "HOPE DURING THE HOLIDAYS");
        categoryMap.put("militarysupport", "MILITARY SUPPORT");
        categoryMap.put("miraclesandhealings", "MIRACLES AND HEALINGS");
        categoryMap.put("musicandentertainment", "MUSIC AND ENTERTAINMENT");
        categoryMap.put("salvations", "SALVATIONS");
        categoryMap.put("supportaroundtheworld", "SUPPORT AROUND THE WORLD");
    }

    /**
     * @return the analytics playlist name of a home row, or null for a row without one
     */
    public static String getPlayListNames(String rowHeaderName) {
        // Null for any header not listed, including a null one.
        return PLAYLIST_NAMES.get(rowHeaderName);
    }

    /**
     * @return the display name of an impact story category, or null if it has none
     */
    public static String getCategoryName(String categorySlug) {
        return categoryMap.get(categorySlug);
    }

    /**
     * Returns the shared map itself, not a copy.
     */
    public static Map<String, String> getCategoryNames() {
        return categoryMap;
    }
}

/*
 * Turns raw content from the DataStore singleton into the lists the screens show: video lists per
 * section, season groups, featured promos, hub entries and carousel containers. getDataForSection
 * and getSeasons pick their source by a path constant and filter per section or per season. They
 * add availability rules when CBNFamily.PLATFORM_IS_FIRE_TV is set. getURIFromType builds a path
 * from an element's type parts, and the promo methods copy or wrap DataStore's featured array.
 * Every method is static and keeps no state, so each call reads DataStore afresh.
 */
package com.melmetor.tv.app.android.christian.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;

import com.melmetor.tv.app.android.christian.CBNFamily;
import com.melmetor.tv.app.android.christian.DataStore.DataStore;
import com.melmetor.tv.app.android.christian.DataStore.HubElement;
import com.melmetor.tv.app.android.christian.DataStore.PromoElement;
import com.melmetor.tv.app.android.christian.DataStore.VideoDataElement;
import com.melmetor.tv.app.android.christian.MyCBNLoginServices.MyCBNUser;
import com.melmetor.tv.app.android.christian.Utils.AuthUtil;
import com.melmetor.tv.app.android.christian.Utils.LiveUtil;
import com.melmetor.tv.app.android.christian.data.model.CarouselContainer;

import java.util.ArrayList;
import java.util.Collections;

public class DataStoreFilter {

    /**
     This class explicitly works with the Data Store and its structs.
     */

    public static final String LIVE_EVENTS      = "/liveevent";
    /**
     * These are path keys passed to DataStore.getContent and matched by getDataForSection.
     * FEATURED only triggers getFeaturedPlaylists there and yields null instead of a list.
     */
    public static final String FEATURED         = "/";
    public static final String EXCLUSIVES       = "/premiumcontent/cbn";
    public static final String KIDS             = "/premiumcontent/kids";
    public static final String LIVE             = "/live";
    public static final String HUB_ELEMENTS     = "/hub";
    public static final String SHOWS     = "/shows";
    public static final String STORIES     = "/impactstories";


    /**
     * Returns a new list for LIVE, EXCLUSIVES, KIDS, SHOWS and STORIES, and null for FEATURED or
     * any path that matches no case. The switch compares strings by content, and a null path would
     * throw NullPointerException when it reaches the switch.
     */
    public static ArrayList<VideoDataElement> getDataForSection(String dataStoreURI, Context context) {
        ArrayList<VideoDataElement> filteredArray = null;

        if (dataStoreURI != "") {
            switch (dataStoreURI) {

                case FEATURED: {
                    DataStore.getInstance().getFeaturedPlaylists();
                    break;
                }
                case EXCLUSIVES: {
                    VideoDataElement videoDataElArray[] = DataStore.getInstance().getContent(dataStoreURI, true);

                    filteredArray = new ArrayList<VideoDataElement>();
                    // Keeps only series entries. With PLATFORM_IS_FIRE_TV set, a series must also
                    // be is_available; otherwise every series passes. The loop expects getContent
                    // to have returned a non-null array.
                    for (VideoDataElement videoDataElement : videoDataElArray) {
                        if (videoDataElement.is_series) {

                            if (CBNFamily.PLATFORM_IS_FIRE_TV) {
                                if (videoDataElement.is_available)
                                    filteredArray.add(videoDataElement);
                            } else {
                                filteredArray.add(videoDataElement);
                            }

                        }
                    }
                    break;
                }
                case KIDS: {
                    VideoDataElement videoDataElArray[] = DataStore.getInstance().getContent(dataStoreURI);

                    filteredArray = new ArrayList<VideoDataElement>();
                    for (VideoDataElement videoDataElement : videoDataElArray) {
                        if (videoDataElement.is_series) {
                            filteredArray.add(videoDataElement);
                        }
                    }
                    break;
                }
                case LIVE: {
                    VideoDataElement videoDataElArray[] = DataStore.getInstance().getContent(dataStoreURI);

                    filteredArray = new ArrayList<VideoDataElement>();

                    // Positions start at 1 and are written onto the elements themselves: three
                    // live entries get positions 1, 2 and 3, and each gets a total of 3.
                    int index = 1;
                    for (VideoDataElement videoDataElement : videoDataElArray) {
                        videoDataElement.setCard_position(index);
                        videoDataElement.setCard_total_in_section(videoDataElArray.length);
                        filteredArray.add(videoDataElement);
                        index++;
                    }
                    break;
                }
                case SHOWS: {

                    VideoDataElement videoDataElArray[] = DataStore.getInstance().getContent(dataStoreURI, true);

                    filteredArray = new ArrayList<VideoDataElement>();
                    for (VideoDataElement videoDataElement : videoDataElArray) {
                        // Same series-only filter as KIDS, without any platform check.
                        if (videoDataElement.is_series) {
                            filteredArray.add(videoDataElement);
                        }
                    }
                    break;
                }

                case STORIES: {


                    VideoDataElement videoDataElArray[] = DataStore.getInstance().getContent(dataStoreURI);


                    filteredArray = new ArrayList<VideoDataElement>();
                    for (VideoDataElement videoDataElement : videoDataElArray) {
                        // STORIES entries are copied unfiltered in DataStore's order.
                        filteredArray.add(videoDataElement);
                    }
                    break;
                }

            }

        }

        return filteredArray;
    }

    /**
     * Joins the type parts with '/' and adds no slash at either end. The parts {"a","b","c"} give
     * "a/b/c" and a single part gives itself. A null element, a null type or an empty type gives
     * "".
     */
    public static String getURIFromType(VideoDataElement videoDataElement) {
        String uri = "";

        if (videoDataElement != null && videoDataElement.type != null) {
            int count = videoDataElement.type.length;

            for (int i = 0; i < count; i++) {
                uri = uri.concat(videoDataElement.type[i]);
                if (i != count - 1) {
                    uri = uri.concat("/");
                }
            }
        }

        return uri;
    }

    /**
     * Groups the content at the given path into an array indexed by season_index minus 1, so
     * season 1 goes to slot 0. The length is the highest season_index found: indexes {2,0,3} give
     * 3 slots. Entries with no season_name or a season_index below 1 are skipped. Slots with no
     * accepted entry stay null, and the result is null when getContent gives null or an empty
     * array.
     */
    public static ArrayList<VideoDataElement>[] getSeasons(String exclusives, Context context) {

        boolean is_amazon_device = CBNFamily.PLATFORM_IS_FIRE_TV;

        // Looked up once; the user is only consulted when PLATFORM_IS_FIRE_TV is set.
        MyCBNUser user = AuthUtil.getUser(context);

        ArrayList<VideoDataElement>[] strings = null;

        if (exclusives != "") {

            VideoDataElement videoDataElArray[] = DataStore.getInstance().getContent(exclusives);

            if (videoDataElArray != null && videoDataElArray.length > 0) {

                int seasons = getNumSeasons(videoDataElArray);

                strings = new ArrayList[seasons];

                // For each videoDataElement
                for (VideoDataElement videoDataElement : videoDataElArray) {

                    // If it has a season name
                    if ((videoDataElement.season_name != null && !videoDataElement.season_name.isEmpty()) && videoDataElement.season_index > 0) {

                        // If we haven't created a season item in season_data
                        int seasonIndex = videoDataElement.season_index - 1;
                        // seasons > seasonIndex always holds here, since seasons is the highest
                        // season_index, so the null slot decides the branch. With the platform
                        // check, a season's list is stored only if its element passes. A rejected
                        // first element leaves the slot null, so the next element of that season
                        // tries creating the list again.
                        if (seasons > seasonIndex && strings[seasonIndex] == null) {

                            ArrayList<VideoDataElement> videoDataElementArrayList = new ArrayList<>();

                            if (is_amazon_device) {
                                // Logged in means a contact ID that is not null and not "0".
                                // Logged-in users get only is_available entries; everyone else
                                // also gets entries whose permission_level is 4.
                                if (user != null && user.getContactID() != null && !"0".equals(user.getContactID())) {
                                    //User is logged in
                                    if (videoDataElement.is_available) {
                                        videoDataElementArrayList.add(videoDataElement);
                                        strings[seasonIndex] = videoDataElementArrayList;
                                    }
                                } else {
                                    //User is not logged in
                                    if (videoDataElement.permission_level == 4 || videoDataElement.is_available) {
                                        videoDataElementArrayList.add(videoDataElement);
                                        strings[seasonIndex] = videoDataElementArrayList;
                                    }
                                }
                            } else {
                                videoDataElementArrayList.add(videoDataElement);
                                strings[seasonIndex] = videoDataElementArrayList;
                            }
                        } else {
                            if (is_amazon_device) {
                                // Same rule as the creating branch, written as one ternary: for a
                                // logged-in user is_available decides, otherwise permission_level
                                // 4 or is_available.
                                if (user != null && user.getContactID() != null && !"0".equals(user.getContactID()) ? videoDataElement.is_available
                                        : videoDataElement.permission_level == 4 || videoDataElement.is_available)
                                    strings[seasonIndex].add(videoDataElement);
                            } else {
                                strings[seasonIndex].add(videoDataElement);
                            }
                        }
                    }

                }
            }
        }
        return strings;
    }

    /**
     * Returns the largest season_index, or 0 when none is positive. With 0, getSeasons makes an
     * empty array and adds nothing, because every accepted entry needs a season_index above 0.
     */
    private static int getNumSeasons(VideoDataElement[] videoDataElArray) {
        int max = 0;

        for (VideoDataElement videoDataElement : videoDataElArray) {
            if (videoDataElement.season_index > max) {
                max = videoDataElement.season_index;
            }
        }

        return max;
    }

    public static void getFeaturedPlaylists() {
        DataStore.getInstance().getFeaturedPlaylists();
    }

    /**
     * Copies the featured promos into a new list in array order. A null or empty array gives an
     * empty list rather than null, so callers such as CarouselFragment's count() can call size()
     * directly.
     */
    public static ArrayList<PromoElement> getFeaturedContent() {
        PromoElement[] promoElArray = DataStore.getInstance().getOTTFeaturedContent();
        ArrayList<PromoElement> filteredArray = new ArrayList<PromoElement>();

        if (promoElArray != null && promoElArray.length > 0) {

            if (promoElArray.length > 0) {
                Collections.addAll(filteredArray, promoElArray);
            }

        }

        return filteredArray;
    }

    public static HubElement[] getHubElements(Context context){
        return DataStore.getInstance().getHubData();
    }

    private static String getResourcesUri(Context context, int id) {
        Resources resources = context.getResources();
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                resources.getResourcePackageName(id) + '/' +
                resources.getResourceTypeName(id) + '/' +
                resources.getResourceEntryName(id);
    }

    /**
     * Wraps each featured promo in a CarouselContainer, keeping array order. Only promos whose
     * series_type is exactly "liveevent" also get a live event built by LiveUtil; the rest carry
     * just the promo. A null or empty array gives an empty list.
     */
    public static ArrayList<CarouselContainer> getCarouselElements() {
        ArrayList<CarouselContainer> carouselContainerArrayList = new ArrayList<CarouselContainer>();

        PromoElement[] promoArray = DataStore.getInstance().getOTTFeaturedContent();
        if (promoArray != null && promoArray.length > 0) {

            for(PromoElement promoElement : promoArray){
                CarouselContainer carouselContainer = new CarouselContainer();
                carouselContainer.setPromoElement(promoElement);
                if(promoElement.series_type != null && promoElement.series_type.equals("liveevent")){
                    carouselContainer.setLiveEventElement(LiveUtil.getLiveEvent_from_Promo(promoElement));
                }

                carouselContainerArrayList.add(carouselContainer);
            }

        }

        return  carouselContainerArrayList;

    }

}

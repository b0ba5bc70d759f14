package com.melmetor.tv.app.android.christian.Utils;

import com.melmetor.tv.app.android.christian.DataStore.DataStore;
import com.melmetor.tv.app.android.christian.DataStore.LiveEventElement;
import com.melmetor.tv.app.android.christian.DataStore.PromoElement;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LiveUtil {

    public enum EventStatus { PRE, LIVE, POST }

    /**
     * @return PRE before the event's start, LIVE until its end, POST after it
     */
    public static EventStatus getEventStatus(LiveEventElement liveEvent) {
        long now = System.currentTimeMillis() / 1000;
        if (now < liveEvent.start_time)
            return EventStatus.PRE;
        if (now < liveEvent.end_time)
            return EventStatus.LIVE;
        return EventStatus.POST;
    }

    /**
     * @return the live event a promo stands for, or null if the promo is not a live event's
     */
    public static LiveEventElement getLiveEvent_from_Promo(PromoElement promo) {
        if (promo == null || !"liveevent".equals(promo.series_type))
            return null;
        DataStore dataStore = DataStore.getInstance();
        return dataStore.getLiveEventInfo(dataStore.seriesNameLookup(promo.series_name));
    }

    public static String getPreTitle(LiveEventElement liveEvent) {
        return "LIVE " + new SimpleDateFormat("EEEE, MMMM d 'AT' h:mm a", Locale.US)
                .format(new Date(liveEvent.start_time * 1000)).toUpperCase(Locale.US);
    }

    public static String getPostTitle(LiveEventElement liveEvent) {
        return "THIS EVENT HAS ENDED";
    }
}

/*
 * A live channel's fields as the feed carries them, plus two queries over its schedule, epg_data.
 * Each schedule entry carries its start in epoch milliseconds and its length in milliseconds.
 * getCurrentShow looks at the present moment, and getScheduleForDayOffset looks at one calendar
 * day. The two card fields are plain values stored through their getters and setters.
 */
package com.melmetor.tv.app.android.christian.DataStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * A 24/7 live channel and its schedule.
 */
public class LiveChannelElement implements Serializable {
    public String title = "";
    public String brightcove_id = "";
    public String brightcove_account = "";
    public String image_16x9 = "";
    public ArrayList<EPGDataElement> epg_data = new ArrayList<>();
    private int card_position;
    private int card_total_in_section;

    /**
     * @return the programme on air now, or null
     */
    public EPGDataElement getCurrentShow() {
        // A show is on air from its start up to, but not including, start plus duration. For
        // example, a 20:00 show lasting 1,800,000 ms is current until 20:29:59.999. If entries
        // overlap, the first in list order wins.
        long now = System.currentTimeMillis();
        for (EPGDataElement show : epg_data)
            if (show.time <= now && now < show.time + (long) show.duration)
                return show;
        return null;
    }

    /**
     * @return the programmes that start on the day dayOffset days from today, in order
     */
    public EPGDataElement[] getScheduleForDayOffset(int dayOffset) {
        // Midnight to midnight in the device's time zone, so a 23- or 25-hour daylight-saving day
        // is still bounded correctly. A show crossing midnight belongs to the day it starts.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, dayOffset);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long start = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_YEAR, 1);
        long end = day.getTimeInMillis();
        ArrayList<EPGDataElement> schedule = new ArrayList<>();
        for (EPGDataElement show : epg_data)
            if (start <= show.time && show.time < end)
                schedule.add(show);
        schedule.sort((a, b) -> Long.compare(a.time, b.time));
        return schedule.toArray(new EPGDataElement[0]);
    }

    public int getCard_position() { return card_position; }

    public void setCard_position(int in) { card_position = in; }

    public int getCard_total_in_section() { return card_total_in_section; }

    public void setCard_total_in_section(int in) { card_total_in_section = in; }
}

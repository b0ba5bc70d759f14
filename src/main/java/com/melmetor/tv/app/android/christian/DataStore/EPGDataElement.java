package com.melmetor.tv.app.android.christian.DataStore;

import java.io.Serializable;

/**
 * One programme of a live channel's schedule.
 */
public class EPGDataElement implements Serializable {
    /**
     * Defaults stand for fields the schedule leaves out. getCurrentShow drops the fraction of
     * duration when it adds it to time.
     */
    public String title = "";
    /** Start, epoch milliseconds. */
    public long time = 0;
    /** Length in milliseconds. */
    public double duration = 0;
}

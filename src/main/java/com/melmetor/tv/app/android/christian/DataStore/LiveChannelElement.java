package com.melmetor.tv.app.android.christian.DataStore;

import java.io.Serializable;
import java.util.ArrayList;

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

    public int getCard_position() { return card_position; }

    public void setCard_position(int in) { card_position = in; }

    public int getCard_total_in_section() { return card_total_in_section; }

    public void setCard_total_in_section(int in) { card_total_in_section = in; }
}

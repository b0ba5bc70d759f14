/*
 * A live event as read from the feed, passed between screens as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, and both methods cover
 * the two private card fields too. Adding, removing or reordering a field in one method without
 * the other shifts every later value and corrupts the object on the receiving side. LiveUtil uses
 * start_time and end_time to decide whether the event is before, during or after its live window.
 */
package com.melmetor.tv.app.android.christian.DataStore;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A live event: its stream, promo and replay videos and what to show before, during and after it.
 */
public class LiveEventElement implements Parcelable {
    /**
     * The empty-string defaults hold only for objects built with the no-argument constructor; a
     * null written to the Parcel comes back as null.
     */
    public String name = "";
    public String title = "";
    public String event_id = "";
    public String shortDescription = "";
    public String pre_event = "";
    public String post_event = "";
    public String bkg_image = "";
    public String logo_image = "";
    public String live_event_image = "";
    public String live_event_image_o = "";
    public String pre_event_image = "";
    public String pre_event_image_o = "";
    public String post_event_image = "";
    public String post_event_image_o = "";
    public String live_event_cta_text = "";
    public String pre_event_cta_text = "";
    public String post_event_cta_text = "";
    public String promo_video_id = "";
    public String live_video_id = "";
    public String vod_video_id = "";
    /**
     * Parcel writes a null array as length -1, and createStringArray then returns null, so this
     * field can arrive as null.
     */
    public String[] related_videos = new String[0];
    public boolean is_available = false;
    public boolean is_series = false;
    public boolean show_featured_row = false;
    public boolean is_live_event = false;
    /**
     * Sent as a plain int with no range check.
     */
    public int permission_level = 0;
    /** Start and end, epoch seconds. */
    public long start_time = 0;
    /**
     * LiveUtil treats the end as exclusive: with start_time 1000 and end_time 4600, the event is
     * LIVE at second 4599 and POST at second 4600.
     */
    public long end_time = 0;
    /**
     * These two are set by whatever lays out the cards and are carried through the Parcel like the
     * public fields.
     */
    private int card_position;
    private int card_total_in_section;

    public LiveEventElement() {}

    /**
     * Must read in the same sequence as writeToParcel writes; String reads return null where null
     * was written.
     */
    protected LiveEventElement(Parcel in) {
        name = in.readString();
        title = in.readString();
        event_id = in.readString();
        shortDescription = in.readString();
        pre_event = in.readString();
        post_event = in.readString();
        bkg_image = in.readString();
        logo_image = in.readString();
        live_event_image = in.readString();
        live_event_image_o = in.readString();
        pre_event_image = in.readString();
        pre_event_image_o = in.readString();
        post_event_image = in.readString();
        post_event_image_o = in.readString();
        live_event_cta_text = in.readString();
        pre_event_cta_text = in.readString();
        post_event_cta_text = in.readString();
        promo_video_id = in.readString();
        live_video_id = in.readString();
        vod_video_id = in.readString();
        related_videos = in.createStringArray();
        // Booleans travel as one byte each; any nonzero byte reads back as true.
        is_available = in.readByte() != 0;
        is_series = in.readByte() != 0;
        show_featured_row = in.readByte() != 0;
        is_live_event = in.readByte() != 0;
        permission_level = in.readInt();
        start_time = in.readLong();
        end_time = in.readLong();
        card_position = in.readInt();
        card_total_in_section = in.readInt();
    }

    /**
     * Android finds this field by reflection under the exact name CREATOR, so it must keep that
     * name, stay public and stay static.
     */
    public static final Creator<LiveEventElement> CREATOR = new Creator<LiveEventElement>() {
        @Override
        public LiveEventElement createFromParcel(Parcel in) { return new LiveEventElement(in); }
        @Override
        public LiveEventElement[] newArray(int size) { return new LiveEventElement[size]; }
    };

    /**
     * Returns 0 because the object carries no file descriptors.
     */
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(title);
        parcel.writeString(event_id);
        parcel.writeString(shortDescription);
        parcel.writeString(pre_event);
        parcel.writeString(post_event);
        parcel.writeString(bkg_image);
        parcel.writeString(logo_image);
        parcel.writeString(live_event_image);
        parcel.writeString(live_event_image_o);
        parcel.writeString(pre_event_image);
        parcel.writeString(pre_event_image_o);
        parcel.writeString(post_event_image);
        parcel.writeString(post_event_image_o);
        parcel.writeString(live_event_cta_text);
        parcel.writeString(pre_event_cta_text);
        parcel.writeString(post_event_cta_text);
        parcel.writeString(promo_video_id);
        parcel.writeString(live_video_id);
        parcel.writeString(vod_video_id);
        parcel.writeStringArray(related_videos);
        // Written as 1 or 0 to match the nonzero test in the Parcel constructor.
        parcel.writeByte((byte) (is_available ? 1 : 0));
        parcel.writeByte((byte) (is_series ? 1 : 0));
        parcel.writeByte((byte) (show_featured_row ? 1 : 0));
        parcel.writeByte((byte) (is_live_event ? 1 : 0));
        parcel.writeInt(permission_level);
        parcel.writeLong(start_time);
        parcel.writeLong(end_time);
        parcel.writeInt(card_position);
        parcel.writeInt(card_total_in_section);
    }

    public int getCard_position()
    { return card_position; }

    public void setCard_position( int in)
    { card_position = in; }

    public int getCard_total_in_section() { return card_total_in_section; }

    public void setCard_total_in_section( int in)
    { card_total_in_section = in; }
}

/*
 * Holds the text and image references for one promoted series entry, plus its card's position and
 * its section's card count, and copies them to and from an Android Parcel so the entry can pass
 * between components. writeToParcel and the Parcel constructor visit the fields in one fixed
 * order, and that order alone tells the reader which value is which.
 */
package com.melmetor.tv.app.android.christian.DataStore;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

public class PromoElement implements Parcelable {
    /**
     * Strings start empty, so an entry built with the no-argument constructor can be read without
     * null checks.
     */
    public String large_feature_image = "";
    public String longDescription = "";
    public String series_id = "";
    public String series_image_4x3 = "";
    public String series_image_16x9 = "";
    public String series_image_feature = "";
    public String series_image_poster = "";
    public String series_language = "";
    public String series_name = "";
    public String series_display_name = "";
    public String series_type = "";
    public String shortDescription = "";
    public String carousel_cta = "";
    public String carousel_logo = "";
    public String carousel_description = "";
    public String carousel_target_video = "";
    /**
     * Defaults to true. It only crosses a parcel on Android 10 (Q) and later, so on earlier
     * releases a rebuilt copy keeps this default.
     */
    public boolean target_video_auto_play = true;
    /**
     * Card placement is reached only through the accessors below, and both values start at zero.
     */
    private int card_position;
    private int card_total_in_section;

    public PromoElement() {}

    /**
     * Reads values in exactly the order writeToParcel writes them. Adding or reordering a field in
     * only one of the two methods shifts every later read onto the wrong value.
     */
    protected PromoElement(Parcel in) {
        large_feature_image = in.readString();
        longDescription = in.readString();
        series_id = in.readString();
        series_image_4x3 = in.readString();
        series_image_16x9 = in.readString();
        series_image_feature = in.readString();
        series_image_poster = in.readString();
        series_language = in.readString();
        series_name = in.readString();
        series_display_name = in.readString();
        series_type = in.readString();
        shortDescription = in.readString();
        carousel_cta = in.readString();
        carousel_logo = in.readString();
        carousel_description = in.readString();
        carousel_target_video = in.readString();
        // This is the same SDK check as in writeToParcel, so on one device the boolean is either
        // written and read or skipped on both sides. Parcel.readBoolean and writeBoolean exist
        // only from API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            target_video_auto_play = in.readBoolean();
        }
        card_position = in.readInt();
        card_total_in_section = in.readInt();
    }

    /**
     * The framework uses this to rebuild entries, and arrays of them, from a parcel.
     */
    public static final Creator<PromoElement> CREATOR = new Creator<PromoElement>() {
        @Override
        public PromoElement createFromParcel(Parcel in) { return new PromoElement(in); }
        @Override
        public PromoElement[] newArray(int size) { return new PromoElement[size]; }
    };

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(large_feature_image);
        parcel.writeString(longDescription);
        parcel.writeString(series_id);
        parcel.writeString(series_image_4x3);
        parcel.writeString(series_image_16x9);
        parcel.writeString(series_image_feature);
        parcel.writeString(series_image_poster);
        parcel.writeString(series_language);
        parcel.writeString(series_name);
        parcel.writeString(series_display_name);
        parcel.writeString(series_type);
        parcel.writeString(shortDescription);
        parcel.writeString(carousel_cta);
        parcel.writeString(carousel_logo);
        parcel.writeString(carousel_description);
        parcel.writeString(carousel_target_video);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            parcel.writeBoolean(target_video_auto_play);
        }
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

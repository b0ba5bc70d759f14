/*
 * Carries the catalogue details of one video or series entry (artwork, descriptions, flags, season
 * data, ordering and card placement) and copies them through an Android Parcel to hand them
 * between components. The Parcel constructor and writeToParcel visit the same fields in the same
 * order. String arrays are written whole, and each boolean is stored as a single byte. A MediaItem
 * for ExoPlayer can be attached for playback, but it is held only in memory and is not part of the
 * parcel.
 */
package com.melmetor.tv.app.android.christian.DataStore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.MediaItem;

public class VideoDataElement implements Parcelable {
    /**
     * Retrieves the ExoPlayer media representation of these video details.
     * @return the ExoPlayer media item.
     */
    public MediaItem getMediaItem() {
        // Returns null until setMediaItem is called, including on any instance rebuilt from a
        // parcel.
        return mediaItem;
    }

    /**
     * Sets the ExoPlayer media representation of these video details.
     * @param mediaItem the ExoPlayer media item.
     */
    public void setMediaItem(MediaItem mediaItem) { this.mediaItem = mediaItem; }

    /**
     * Arrays start empty rather than null, so callers can iterate them straight away.
     */
    public String[] previews = new String[0];
    public String audio_source = "";
    public String[] type = new String[0];
    public String media_type = "";
    public String[] keywords = new String[0];
    public double duration = 0;
    public String bcid = "";
    public String bc_account = "";
    public String id = "";
    public String guid = "";
    public String image_4x3 = "";
    public String image_16x9 = "";
    public String image_16x9_thumb = "";
    public String image_poster = "";
    public String image_poster_thumb = "";
    public String image_feature = "";
    public boolean is_available = false;
    public boolean is_series = false;
    public boolean is_episode = false;
    public boolean is_resource_video = false;
    public boolean is_live = false;
    public boolean is_live_event = false;
    public int episode_count = 0;
    public boolean has_seasons = false;
    /** Determines which season this video belongs to. */
    public int season_index = 0;
    public String season_name = "";
    public int total_seasons = 0;
    public String longDescription = "";
    public String series_name = "";
    public String name = "";
    public String shortDescription = "";
    public String sku = "";
    public int permission_level = 0;
    public int order = 0;
    public int playlist_position = 0;
    public int currentVideoPosition = 0;
    /**
     * Card placement and the two names below are private and reached through accessors. The names
     * start null, unlike the public strings.
     */
    private int card_position;
    private int card_total_in_section;
    /**
     * Not parcelled, so it does not survive a round trip through writeToParcel and the Parcel
     * constructor.
     */
    private MediaItem mediaItem;
    private String live_event_ID;
    private String play_list_name;


    public VideoDataElement() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any change to one method must
     * be mirrored in the other, or every later value is read from the wrong slot.
     */
    protected VideoDataElement(Parcel in) {
        previews = in.createStringArray();
        audio_source = in.readString();
        type = in.createStringArray();
        media_type = in.readString();
        keywords = in.createStringArray();
        duration = in.readDouble();
        bcid = in.readString();
        bc_account = in.readString();
        id = in.readString();
        guid = in.readString();
        image_4x3 = in.readString();
        image_16x9 = in.readString();
        image_16x9_thumb = in.readString();
        image_poster = in.readString();
        image_poster_thumb = in.readString();
        image_feature = in.readString();
        // Booleans arrive as bytes: a stored 1 gives true and 0 gives false, and any other
        // non-zero byte would also read as true.
        is_available = in.readByte() != 0;
        is_series = in.readByte() != 0;
        is_episode = in.readByte() != 0;
        is_resource_video = in.readByte() != 0;
        is_live = in.readByte() != 0;
        is_live_event = in.readByte() != 0;
        episode_count = in.readInt();
        has_seasons = in.readByte() != 0;
        season_index = in.readInt();
        season_name = in.readString();
        total_seasons = in.readInt();
        longDescription = in.readString();
        series_name = in.readString();
        name = in.readString();
        shortDescription = in.readString();
        sku = in.readString();
        permission_level = in.readInt();
        order = in.readInt();
        playlist_position = in.readInt();
        currentVideoPosition = in.readInt();
        card_position = in.readInt();
        card_total_in_section = in.readInt();
        live_event_ID = in.readString();
        play_list_name = in.readString();
    }

    /**
     * Lets the framework rebuild single elements, and arrays of them, from a parcel.
     */
    public static final Creator<VideoDataElement> CREATOR = new Creator<VideoDataElement>() {
        @Override
        public VideoDataElement createFromParcel(Parcel in) {
            return new VideoDataElement(in);
        }

        @Override
        public VideoDataElement[] newArray(int size) {
            return new VideoDataElement[size];
        }
    };

    /**
     * Zero means the contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringArray(previews);
        parcel.writeString(audio_source);
        parcel.writeStringArray(type);
        parcel.writeString(media_type);
        parcel.writeStringArray(keywords);
        parcel.writeDouble(duration);
        parcel.writeString(bcid);
        parcel.writeString(bc_account);
        parcel.writeString(id);
        parcel.writeString(guid);
        parcel.writeString(image_4x3);
        parcel.writeString(image_16x9);
        parcel.writeString(image_16x9_thumb);
        parcel.writeString(image_poster);
        parcel.writeString(image_poster_thumb);
        parcel.writeString(image_feature);
        // Each flag is written as byte 1 or 0. For example, is_series true writes 1, which the
        // constructor reads back as 1 != 0, giving true.
        parcel.writeByte((byte) (is_available ? 1 : 0));
        parcel.writeByte((byte) (is_series ? 1 : 0));
        parcel.writeByte((byte) (is_episode ? 1 : 0));
        parcel.writeByte((byte) (is_resource_video ? 1 : 0));
        parcel.writeByte((byte) (is_live ? 1 : 0));
        parcel.writeByte((byte) (is_live_event ? 1 : 0));
        parcel.writeInt(episode_count);
        parcel.writeByte((byte) (has_seasons ? 1 : 0));
        parcel.writeInt(season_index);
        parcel.writeString(season_name);
        parcel.writeInt(total_seasons);
        parcel.writeString(longDescription);
        parcel.writeString(series_name);
        parcel.writeString(name);
        parcel.writeString(shortDescription);
        parcel.writeString(sku);
        parcel.writeInt(permission_level);
        parcel.writeInt(order);
        parcel.writeInt(playlist_position);
        parcel.writeInt(currentVideoPosition);
        parcel.writeInt(card_position);
        parcel.writeInt(card_total_in_section);
        // These last two strings may be null, since their fields have no initial value. Parcel
        // writes null strings and reads them back as null.
        parcel.writeString(live_event_ID);
        parcel.writeString(play_list_name);
    }

    public int getCard_position()
    { return card_position; }

    public void setCard_position( int in)
    { card_position = in; }

    public int getCard_total_in_section() { return card_total_in_section; }

    public void setCard_total_in_section( int in)
    { card_total_in_section = in; }

    /**
     * Returns the public is_series field, so direct field access gives the same value.
     */
    public boolean getIsSeries()
    {
        return is_series;
    }

    public String getLive_event_ID() {
        return live_event_ID;
    }

    /**
     * Stores the value with no checks, so null is accepted and is later parcelled as null.
     */
    public void setLive_event_ID(String live_event_ID) {
        this.live_event_ID = live_event_ID;
    }

    public String getPlay_list_name() {
        return play_list_name;
    }

    public void setPlay_list_name(String play_list_name) {
        this.play_list_name = play_list_name;
    }
}

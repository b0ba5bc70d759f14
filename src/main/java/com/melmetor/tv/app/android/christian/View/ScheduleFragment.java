/*
 * Builds the schedule list in code from the live channel that the host activity received in its
 * intent. Each programme becomes one white text line with its start time in the device's short
 * time format, for example "9:30 PM   Title". When the intent carries no channel, the panel is an
 * empty scroll view.
 */
package com.melmetor.tv.app.android.christian.View;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melmetor.tv.app.android.christian.DataStore.EPGDataElement;
import com.melmetor.tv.app.android.christian.DataStore.LiveChannelElement;

import java.text.DateFormat;
import java.util.Date;

/**
 * The live channel's schedule panel: today's programmes, a line each.
 */
public class ScheduleFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout programmes = new LinearLayout(getContext());
        programmes.setOrientation(LinearLayout.VERTICAL);
        // Reads the channel from the host activity's intent, not from fragment arguments, so this
        // fragment needs a host started with that extra.
        LiveChannelElement channel = (LiveChannelElement) requireActivity().getIntent()
                .getSerializableExtra(LiveEventPlayerFragment.LIVE_VIDEO_DATA_ELEMENT);
        if (channel != null) {
            DateFormat time = DateFormat.getTimeInstance(DateFormat.SHORT);
            for (EPGDataElement show : channel.getScheduleForDayOffset(0)) {
                TextView line = new TextView(getContext());
                // show.time is taken as epoch milliseconds, since Date expects milliseconds.
                line.setText(time.format(new Date(show.time)) + "   " + show.title);
                line.setTextColor(0xFFFFFFFF);
                // Padding is given in raw pixels, not density-independent units.
                line.setPadding(48, 8, 48, 8);
                programmes.addView(line);
            }
        }
        ScrollView scroll = new ScrollView(getContext());
        // A ScrollView may hold only one direct child, hence the wrapping LinearLayout.
        scroll.addView(programmes);
        return scroll;
    }
}

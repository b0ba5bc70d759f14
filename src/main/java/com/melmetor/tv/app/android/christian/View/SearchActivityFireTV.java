/*
 * Hosts the search screen and its "no results" message, inflating whichever layout contentLayout
 * returns and keeping that layout's txtMsg view for showSearchMsg to show or hide.
 */
package com.melmetor.tv.app.android.christian.View;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melmetor.tv.app.android.christian.R;

/**
 * Search: hosts SearchFragmentFireTV and its "no results" message.
 */
public class SearchActivityFireTV extends FragmentActivity {
    private TextView txtMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses choose the layout here; it must contain a txtMsg view, or showSearchMsg has
        // no view to change.
        setContentView(contentLayout());
        txtMsg = findViewById(R.id.txtMsg);
    }

    protected int contentLayout() {
        return R.layout.search_fire_tv;
    }

    public void showSearchMsg(boolean show) {
        txtMsg.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}

/*
 * Shows the device pairing screen by inflating the activity_pair layout; LoginLogoutRowFragment
 * starts it for the PAIR card.
 */
package com.melmetor.tv.app.android.christian.View;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.melmetor.tv.app.android.christian.R;

public class PairActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pair);
    }
}

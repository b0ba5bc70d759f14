/*
 * The home screen's activity. It hosts the rows fragment, refreshes the rows after a sign-in
 * change, and owns a progress spinner that other code toggles through a static method. At the
 * root, Back asks before leaving: the first press shows a leave prompt and the second press
 * finishes. resetLeaveCount clears both the count and the prompt.
 */
package com.melmetor.tv.app.android.christian;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.melmetor.tv.app.android.christian.View.MainFragmentRows;
import com.melmetor.tv.app.android.christian.databinding.ActivityMainBinding;
import com.melmetor.tv.app.android.christian.databinding.LeaveFragmentLayoutBinding;
import com.melmetor.tv.app.android.christian.databinding.ProgressBarLayoutBinding;

public class MainActivity extends FragmentActivity {

    /**
     * Static so showProgressBar needs no activity reference.
     */
    private static ProgressBar progressBar;
    private ActivityMainBinding binding;
    private LeaveFragmentLayoutBinding leaveBinding;
    private int leaveCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The spinner is attached over the whole window content, above the fragment.
        progressBar = ProgressBarLayoutBinding.inflate(getLayoutInflater(), findViewById(android.R.id.content), true).progressBar;
        // After a recreation the fragment manager restores the rows itself, so a second replace
        // here would build them twice.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, new MainFragmentRows()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a sign in or sign out the rows already shown are built again from the user's feed.
        MainFragmentRows rows = (MainFragmentRows) getSupportFragmentManager().findFragmentById(R.id.main_content);
        // A null adapter means the rows haven't been built yet, so there is nothing to rebuild.
        if (rows != null && rows.getAdapter() != null && CBNFamily.getRequiresDataPullForLogin()) {
            rows.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        // The spinner is cleared only if it belongs to this activity, so a newer MainActivity
        // keeps its own.
        if (progressBar != null && progressBar.getContext() == this) {
            progressBar = null;
        }
        super.onDestroy();
    }

    public static void showProgressBar(boolean shown) {
        if (progressBar != null) {
            progressBar.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    /** Any navigation away from home starts the leave count again. */
    public void resetLeaveCount() {
        leaveCount = 0;
        if (leaveBinding != null) {
            binding.mainContent.removeView(leaveBinding.getRoot());
            leaveBinding = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Fragments on the back stack are popped first, so the leave count only grows at the root.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        leaveCount++;
        // Press one sets the count to 1 and shows the prompt. Press two sets it to 2 and finishes.
        if (leaveCount > 1) {
            finish();
            return;
        }
        leaveBinding = LeaveFragmentLayoutBinding.inflate(getLayoutInflater(), binding.mainContent, true);
        leaveBinding.btnPositive.setOnClickListener(v -> finish());
        leaveBinding.btnPositive.requestFocus();
    }
}

/*
 * Device pairing sign-in. When the view is created, a pairing code is requested for this device's
 * id and shown. A non-null code starts a poll that checks every five seconds whether the code has
 * been linked. A linked user goes to AuthenticationActivity.signedIn, which returns to the home
 * screen; a null result schedules the next check. onDestroyView drops any pending check, so
 * polling stops with the view. The two buttons open the email form in login or register mode
 * instead.
 */
package com.melmetor.tv.app.android.christian.View;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.melmetor.tv.app.android.christian.Utils.GeneralUtil;
import com.melmetor.tv.app.android.christian.ViewModels.LoginViewModel;
import com.melmetor.tv.app.android.christian.databinding.PairingLoginFragLayoutBinding;

/**
 * Pairing: shows the code to enter on the web, and signs in once the code is linked to an account.
 */
public class PairingLoginFragment extends Fragment {
    /**
     * Delay between pairing checks, in milliseconds.
     */
    private static final long POLL_INTERVAL = 5000;

    /**
     * Created on the thread that builds the fragment, normally the main thread, so the delayed
     * checks run there and may observe LiveData.
     */
    private final Handler handler = new Handler();
    private PairingLoginFragLayoutBinding binding;
    private LoginViewModel loginViewModel;
    private String deviceId;
    private String code;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PairingLoginFragLayoutBinding.inflate(inflater, container, false);
        binding.btnLoginManually.setOnClickListener(v -> openAuthentication(AuthenticationActivity.LOGIN_MODE));
        binding.btnRegisterManually.setOnClickListener(v -> openAuthentication(AuthenticationActivity.REGISTER_MODE));
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        deviceId = GeneralUtil.getDeviceID(getContext());
        // Observed with the view's lifecycle owner, so updates stop when the view is destroyed; a
        // null code leaves the screen without a code and starts no poll.
        loginViewModel.getPairingCode(deviceId).observe(getViewLifecycleOwner(), pairingCode -> {
            if (pairingCode != null) {
                code = String.valueOf(pairingCode);
                binding.tvLinkCode.setText(code);
                poll();
            }
        });
    }

    private void poll() {
        // Each check observes a new LiveData from the view model, and only a null user starts the
        // next delayed check, so one chain goes on until a user arrives or the view is gone.
        handler.postDelayed(() -> loginViewModel.getCheckPairingCodeResponse(deviceId, code)
                .observe(getViewLifecycleOwner(), user -> {
                    if (user != null)
                        AuthenticationActivity.signedIn(getActivity(), user, "pairing");
                    else
                        poll();
                }), POLL_INTERVAL);
    }

    private void openAuthentication(int mode) {
        Intent intent = new Intent(getActivity(), AuthenticationActivity.class);
        intent.putExtra("MODE_PARAM", mode);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Removes every pending callback on this handler, so no check runs after the view, and
        // with it getViewLifecycleOwner, has gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}

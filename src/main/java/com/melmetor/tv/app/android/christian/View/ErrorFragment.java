package com.melmetor.tv.app.android.christian.View;

import androidx.leanback.app.ErrorSupportFragment;

/**
 * An error message screen.
 */
public class ErrorFragment extends ErrorSupportFragment {
}

package com.melmetor.tv.app.android.christian.presenter;

/**
 * Draws the sign-out row's {@link CardLoginItem} ("LOGOUT"): the same text card as the sign-in one.
 */
public class CardPresenterLogout extends CardPresenterLogin_Register {
}

package com.melmetor.tv.app.android.christian.presenter;

/**
 * The Leanback sample's card presenter, kept for the search screen's cursor adapter.
 * {@link CardPresenterWithMemberAccess} is that presenter under its new name, so this one is it unchanged.
 */
public class CardPresenter extends CardPresenterWithMemberAccess {
}

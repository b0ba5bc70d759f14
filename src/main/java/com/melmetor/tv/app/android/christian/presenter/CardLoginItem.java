package com.melmetor.tv.app.android.christian.presenter;

import com.melmetor.tv.app.android.christian.View.LoginLogoutRowFragment;

/**
 * A card of the sign-in / sign-out row: the text it shows and what clicking it does.
 */
public class CardLoginItem {
    private String name;
    private LoginLogoutRowFragment.SIGN_IN_TYPE type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LoginLogoutRowFragment.SIGN_IN_TYPE getType() {
        return type;
    }

    public void setType(LoginLogoutRowFragment.SIGN_IN_TYPE type) {
        this.type = type;
    }
}

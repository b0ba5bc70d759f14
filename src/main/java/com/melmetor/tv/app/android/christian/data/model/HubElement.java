package com.melmetor.tv.app.android.christian.data.model;

import android.graphics.drawable.Drawable;

public class HubElement {
        public Drawable image_back;
        public Drawable image_logo;

}

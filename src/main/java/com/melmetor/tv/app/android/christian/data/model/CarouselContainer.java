/*
 * Pairs a promo element with a live event element in one mutable holder. Both fields start null
 * and change only through the setters. Either slot may be left unset, so readers must check which
 * one holds a value.
 */
package com.melmetor.tv.app.android.christian.data.model;

import com.melmetor.tv.app.android.christian.DataStore.LiveEventElement;
import com.melmetor.tv.app.android.christian.DataStore.PromoElement;

public class CarouselContainer {
    private PromoElement promoElement;
    private LiveEventElement liveEventElement;

    public PromoElement getPromoElement() {
        return promoElement;
    }

    public void setPromoElement(PromoElement promoElement) {
        this.promoElement = promoElement;
    }

    public LiveEventElement getLiveEventElement() {
        return liveEventElement;
    }

    public void setLiveEventElement(LiveEventElement liveEventElement) {
        this.liveEventElement = liveEventElement;
    }
}

/*
 * load does nothing and isAdReady always gives false, so no ad ever shows.
 */
package com.anythink.interstitial.api;

import android.content.Context;

/** Stand-in for the ad network's interstitial (not served): loading finds no ad to show. */
public final class ATInterstitial {
    public final String placementId;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void load() {
    }

    public boolean isAdReady() {
        return false;
    }
}

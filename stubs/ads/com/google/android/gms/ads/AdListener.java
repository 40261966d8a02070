// Stand-in for the ad service's AdListener: the callbacks do nothing unless a screen overrides them.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}

// Stand-in for the ad service's rewarded video: every load fails, as no ad can be had here.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    /** The ad service's code for a request that found no ad. */
    private static final int ERROR_CODE_NO_FILL = 3;
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        if (listener != null) {
            // Fails at once, during loadAd; the SDK reports load results later.
            listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public void show() {
    }

    public void pause(Context context) {
    }

    public void destroy(Context context) {
    }
}

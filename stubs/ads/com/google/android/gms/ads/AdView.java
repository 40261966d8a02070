// Stand-in for the ad service's banner view: an empty view, since no ad ever loads here.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Does nothing, unlike the real AdView, which fetches a banner.
     */
    public void loadAd(AdRequest adRequest) {
    }
}

// Stand-in for the ad service's reward: no video plays here, so none is ever granted.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}

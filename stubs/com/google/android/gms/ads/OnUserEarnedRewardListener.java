// Stand-in for Google Mobile Ads (ad services are not rebuilt here): told when a rewarded ad's viewer earns the reward.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}

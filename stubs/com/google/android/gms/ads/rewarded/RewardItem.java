// Stand-in for Google Mobile Ads (ad services are not rebuilt here): the reward a viewer earned.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}

// Stand-in for the ad service's reward (the ads SDK is not served): what a watched video earns.
package com.google.android.gms.ads.reward;

public class RewardItem {
}

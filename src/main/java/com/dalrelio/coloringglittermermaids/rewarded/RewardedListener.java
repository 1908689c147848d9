/*
 * Tells the owning screen which rewarded flow ended and whether the reward was earned.
 */
package com.dalrelio.coloringglittermermaids.rewarded;

public interface RewardedListener {
    void onRewardedComplete(RewardedType rewardedType, boolean rewarded);
}

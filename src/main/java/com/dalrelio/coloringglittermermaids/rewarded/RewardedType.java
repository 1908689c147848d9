/*
 * Which item a rewarded video unlocks; PICTURE_BLOCK is the only one.
 */
package com.dalrelio.coloringglittermermaids.rewarded;

public enum RewardedType {
    PICTURE_BLOCK
}

/*
 * Three coupon reward states, each with the int code sent to the server as list type; valueof maps
 * codes back, falling back to USE.
 */
package com.media.thainovel.ui.view.nestedrecyclerview;

public enum BoxRewardsType {
    USE(0),
    USED(1),
    EXPIRED(2);
    public final int value;

    BoxRewardsType(int _value) {
        this.value = _value;
    }

    public int getValue() {
        return this.value;
    }

    public static BoxRewardsType valueof(int type) {
        for (BoxRewardsType v : BoxRewardsType.values()) {
            if (v.getValue() == type) {
                return v;
            }
        }
        return USE;
    }
}

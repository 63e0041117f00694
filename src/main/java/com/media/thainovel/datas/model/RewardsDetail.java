/*
 * Serializable holder of three integers: coin, signCoin and first_recharge.
 */
package com.media.thainovel.datas.model;

import java.io.Serializable;

public class RewardsDetail implements Serializable {
    public int coin;
    public int signCoin;
    public int first_recharge;
}

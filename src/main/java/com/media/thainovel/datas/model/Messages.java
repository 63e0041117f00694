/*
 * Holds the consumption and recharge message lists as package-private fields with no accessors.
 */
package com.media.thainovel.datas.model;

import java.io.Serializable;
import java.util.List;

/**
 * 消息列表
 */
public class Messages implements Serializable {


    List<SystemMessage> consumptionMessageList;//消费消息
    List<SystemMessage> rechargeMessage;//充值消息


}

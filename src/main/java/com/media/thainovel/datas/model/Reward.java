/*
 * Serializable holder of three strings: head, user name and reward.
 */
package com.media.thainovel.datas.model;

import java.io.Serializable;

public class Reward implements Serializable {
    public String head;
    public String userName;
    public String reward;
}

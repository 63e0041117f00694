/*
 * Serializable model pairing a message string with a public getcoin integer.
 */
package com.media.thainovel.datas.model;

import java.io.Serializable;

public class RewardGift implements Serializable {
    private String show_msg;

    public String getShow_msg() {
        // Stores "" in place of null, so this getter never returns null.
        if (show_msg == null) {
            show_msg = "";
        }
        return show_msg;
    }

    public void setShow_msg(String show_msg) {
        this.show_msg = show_msg;
    }

    public int getcoin;
}

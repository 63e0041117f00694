/*
 * Response envelope: an empty DatasBean payload, message text and an int result code.
 */
package com.media.thainovel.datas.model;

import java.io.Serializable;

/**
 * 用户隐藏新功能
 */

public class HideNew implements Serializable {

    public DatasBean datas;
    public String message;
    public int result;


    public static class DatasBean {
    }
}

/*
 * Serializable holder of two integers: msg and signDay.
 */
package com.media.thainovel.datas.model;

import java.io.Serializable;

/**
 * 签到数据
 */
public class SignInSimple implements Serializable {
    public int msg;

    public int signDay;
}

/*
 * Serializable pair of an integer id and a coin amount kept as a string.
 */
package com.media.thainovel.datas.model;

import java.io.Serializable;

public class Vote implements Serializable {

    public int id;
    public String coin;
}

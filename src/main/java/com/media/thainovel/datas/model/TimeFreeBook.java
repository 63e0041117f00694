/*
 * Pairs a long down_time with a list of BookBean entries.
 */
package com.media.thainovel.datas.model;

import java.util.List;

public class TimeFreeBook {

    public long down_time;
    public List<BookBean> data;
}

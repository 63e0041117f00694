/*
 * Groups a list of BookBean entries under one creation-date string.
 */
package com.media.thainovel.datas.model;

import java.util.List;

public class ReadLog {
    public String create_date;
    public List<BookBean> data;
}

/*
 * Groups a list of BookBean entries under one integer type code.
 */
package com.media.thainovel.datas.model;

import java.util.List;

public class Column {
    public int type;
    public List<BookBean> bookBeans;
}

/*
 * One pay option: type, id, remake, text price, status, days and sort order.
 */
package com.media.thainovel.datas.model;

public class PaySubItem {
    public int  pay_type;
    public int  id;
    public String remake;
    public String  price;
    public int  status;
    public int days;
    public int  sort;

}

/*
 * One payment method: id, pay type, name and open type.
 */
package com.media.thainovel.datas.model;

import java.io.Serializable;

public class PaymentBean implements Serializable {

    public int id;
    public int pay_type;
    public String name;
    public int open_type;
}

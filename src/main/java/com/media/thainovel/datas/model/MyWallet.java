/*
 * Wallet summary: a string balance, float bought, gifted and vou amounts, and top-up entries of
 * time and price strings.
 */
package com.media.thainovel.datas.model;

import java.util.List;

public class MyWallet {

    //账户余额
    public String all_price;
    //购买所得
    public float buy_price;
    //赠送
    public float give_price;
    public float vou;

    public List<TopUpLog> orderInfo;

    public class TopUpLog {
        public String pay_time;
        public String price;
    }

}

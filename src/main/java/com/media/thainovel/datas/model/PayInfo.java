/*
 * Payment-channel data returned for an order, with one field per channel type: Google, Molinfo,
 * PayPal, Ocean, Upay and WXInfo. Each field is an object whose fields carry that channel's order
 * number, amounts, signatures or redirect URLs. Every nested type is an inner class, so each
 * instance belongs to an enclosing PayInfo. Apart from the Ocean getters and setters, the file is
 * plain fields with no logic.
 */
package com.media.thainovel.datas.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized PayInfo data readable across builds, as long as
     * the field layout stays compatible.
     */
    private static final long serialVersionUID = 288311160540644755L;
    /**
     * Each channel field stays null unless it is filled, so a reader must null-check the channel
     * it uses.
     */
    public Google googleinfo;



    /**
     * Carries only the order number for the googleinfo channel.
     */
    public class Google {
        public String order_number;
    }

    public Molinfo molinfo;
    //paypal
    public PayPal palinfo;
    //qh 支付
    public Ocean qhinfo;



    /**
     * All five fields are strings, so the amount and currency stay as text; nothing here parses or
     * validates them.
     */
    public class PayPal {
        //        money	购买的钱
//        order_number	商户订单号 字符串
//        mc_currency	币种
//        subject	交易的名称
        public String money;
        public String order_number;
        public String mc_currency;
        public String subject;
        public String backUrl;


    }

    /**
     * Molinfo data: the URL, ids, signature, application code, currency, hash type and version
     * travel as strings.
     */
    public class Molinfo implements Serializable {

        public String referenceId;
        public String paymentUrl;
        public String paymentId;
        public String signature;
        public String applicationCode;
        public String currencyCode;
        public String hashType;
        /**
         * amount is an int, unlike the string amounts of the other channels, so it cannot hold a
         * fractional value.
         */
        public int amount;
        public String version;
    }

    /**
     * Ocean channel data: account, billing contact fields, order amount and currency, notice and
     * back URLs, and signValue. All are strings, exposed both as public fields and through getters
     * and setters.
     */
    public class Ocean implements Serializable {

        /**
         * Ocean has its own fixed serialVersionUID, separate from PayInfo's.
         */
        private static final long serialVersionUID = -2354565390663586666L;

        public String account;
        public String backUrl;
        public String billing_address;
        public String billing_city;
        public String billing_country;
        public String billing_email;
        public String billing_firstName;
        public String billing_lastName;
        public String billing_phone;
        public String billing_zip;
        public String methods;
        public String noticeUrl;
        public String order_amount;
        public String order_currency;
        public String order_number;
        public String pages;
        /**
         * signValue is stored as received; no code here computes or checks it.
         */
        public String signValue;
        public String terminal;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getBackUrl() {
            return backUrl;
        }

        public void setBackUrl(String backUrl) {
            this.backUrl = backUrl;
        }

        public String getBilling_address() {
            return billing_address;
        }

        public void setBilling_address(String billing_address) {
            this.billing_address = billing_address;
        }

        public String getBilling_city() {
            return billing_city;
        }

        public void setBilling_city(String billing_city) {
            this.billing_city = billing_city;
        }

        public String getBilling_country() {
            return billing_country;
        }

        public void setBilling_country(String billing_country) {
            this.billing_country = billing_country;
        }

        public String getBilling_email() {
            return billing_email;
        }

        public void setBilling_email(String billing_email) {
            this.billing_email = billing_email;
        }

        public String getBilling_firstName() {
            return billing_firstName;
        }

        public void setBilling_firstName(String billing_firstName) {
            this.billing_firstName = billing_firstName;
        }

        public String getBilling_lastName() {
            return billing_lastName;
        }

        public void setBilling_lastName(String billing_lastName) {
            this.billing_lastName = billing_lastName;
        }

        public String getBilling_phone() {
            return billing_phone;
        }

        public void setBilling_phone(String billing_phone) {
            this.billing_phone = billing_phone;
        }

        public String getBilling_zip() {
            return billing_zip;
        }

        public void setBilling_zip(String billing_zip) {
            this.billing_zip = billing_zip;
        }

        public String getMethods() {
            return methods;
        }

        public void setMethods(String methods) {
            this.methods = methods;
        }

        public String getNoticeUrl() {
            return noticeUrl;
        }

        public void setNoticeUrl(String noticeUrl) {
            this.noticeUrl = noticeUrl;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public String getOrder_currency() {
            return order_currency;
        }

        public void setOrder_currency(String order_currency) {
            this.order_currency = order_currency;
        }

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public String getPages() {
            return pages;
        }

        public void setPages(String pages) {
            this.pages = pages;
        }

        public String getSignValue() {
            return signValue;
        }

        public void setSignValue(String signValue) {
            this.signValue = signValue;
        }

        public String getTerminal() {
            return terminal;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }
    }

    public Upay upayinfo;//upay信息


    /**
     * WXInfo holds the partner and app ids, prepay id, timestamp, nonce string, sign and package
     * value, all as strings.
     */
    public class WXInfo {
        public String partnerid;
        public String appid;
        public String sign;
        public String prepayid;
        public String timestamp;
        public String noncestr;
        /**
         * package is a Java keyword and cannot be a field name, so Gson's SerializedName maps the
         * JSON key "package" onto packageX.
         */
        @SerializedName("package")
        public String packageX;
    }

    public WXInfo wxinfo;




    /**
     * Upay data: a url and an order number, both strings.
     */
    public class Upay implements Serializable {
        public String url;
        public String order_number;
    }

}

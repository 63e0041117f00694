/*
 * Carries the purchase context fields that are turned into one JSON string and attached to a
 * billing flow.
 */
package com.media.thainovel.datas.model;

import com.google.gson.Gson;

/**
 * 支付流程附带的自定义参数，以 JSON 形式传递
 */
public class BillingFlowOAccountId {

    public String mkt_location;
    public String entrance;
    public String user_id;//用户id
    public String buy_id;
    public String chapter_id;
    public String book_id;

    public String puid;

    public String mkt_area_name;
    public String mkt_area_location;

    /**
     * Starts every field as an empty string so none is null, and Gson, which skips null fields by
     * default, then writes each key with "".
     */
    public BillingFlowOAccountId() {
        mkt_area_name = "";
        mkt_area_location = "";
        mkt_location = "";
        entrance = "";
        user_id = "";
        buy_id = "";
        chapter_id = "";

        book_id = "";
        puid = "";
    }

    public String toJsonString() {
        // Builds a new default Gson on each call, so the JSON keys are exactly the Java field
        // names.
        return new Gson().toJson(this);
    }
}

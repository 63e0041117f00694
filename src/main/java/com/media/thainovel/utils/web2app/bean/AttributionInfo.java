package com.media.thainovel.utils.web2app.bean;

/**
 * What the web-to-app SDK found about how this install came: whether a web visit was attributed, by which kind of
 * match, and the id of that visit.
 */
public class AttributionInfo {
    private boolean attribution;
    private String attribution_type;
    private String external_id;

    public AttributionInfo(boolean attribution, String attribution_type, String external_id) {
        this.attribution = attribution;
        this.attribution_type = attribution_type;
        this.external_id = external_id;
    }

    public boolean isAttribution() {
        return attribution;
    }

    public String getAttribution_type() {
        return attribution_type;
    }

    public String getExternal_id() {
        return external_id;
    }
}

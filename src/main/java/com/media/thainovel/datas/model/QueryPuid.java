package com.media.thainovel.datas.model;

/**
 * Whether the server already knows this device's puid.
 */
public class QueryPuid {

    private boolean exist;

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }
}

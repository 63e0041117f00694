package com.media.thainovel.datas.model;

/**
 * An uploaded picture; its id is sent back with the feedback as one of res_ids.
 */
public class UploadPicBean {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

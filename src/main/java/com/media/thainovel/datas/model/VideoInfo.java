/*
 * Episode holder that can be passed as a Serializable extra. It mixes values filled in locally
 * with values that arrive set, and it performs no decryption or checks of its own.
 */
package com.media.thainovel.datas.model;

import java.io.Serializable;

/**
 * Episode of a short drama. title and videoUrl are filled in by the client from the decrypted
 * chapter content.
 */
public class VideoInfo implements Serializable {

    private String title;
    private String videoUrl;
    private String cover_img;
    private String describe;
    /**
     * praised_num and is_praised are independent, and setting one never updates the other. A like
     * toggle must change both, for example flipping is_praised to true and raising praised_num
     * from 7 to 8.
     */
    private int praised_num;
    private boolean is_praised;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getPraised_num() {
        return praised_num;
    }

    public void setPraised_num(int praised_num) {
        this.praised_num = praised_num;
    }

    public boolean isIs_praised() {
        return is_praised;
    }

    public void setIs_praised(boolean is_praised) {
        this.is_praised = is_praised;
    }
}

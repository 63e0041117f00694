package com.media.thainovel.datas.model;

import java.io.Serializable;

/**
 * Audio of a chapter: type 1 is locked (an ad unlocks it), type 2 is playable; url is the audio
 * file when unlocked.
 */
public class BookListenInfo implements Serializable {

    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

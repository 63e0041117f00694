/*
 * Carries one chapter: title and text, an id, a signature, two encryption parameters and optional
 * video details. The two-argument constructor sets only title and content.
 */
package com.media.thainovel.datas.model;

public class ChapterData {
    public String title;
    public String content;


    public int id;

    public String signature;  //签名

    public String iv;         //加密参数

    public String random;     //加密参数

    public VideoInfo video_info; //关于视频信息

    public ChapterData(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public ChapterData() {
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

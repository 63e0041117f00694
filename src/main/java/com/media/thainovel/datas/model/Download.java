/*
 * Records a downloaded file's path and its size as a long.
 */
package com.media.thainovel.datas.model;

public class Download {
    public String filepath;
    public long filesize;
}

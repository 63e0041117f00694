/*
 * Holds a version name string, an integer version code and versionRemake text.
 */
package com.media.thainovel.datas.model;

public class Version {

    public String versionName;
    public int versionCode;

    public String versionRemake;
}

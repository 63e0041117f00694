/*
 * Holds the message text returned for an ad request, in one field.
 */
package com.media.thainovel.datas.model;

/**
 * 广告返回结果
 */

public class AdResult
{
    public String msg;
}

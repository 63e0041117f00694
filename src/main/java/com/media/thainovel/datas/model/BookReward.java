/*
 * A server reply with a result code, a message and an empty datas object.
 */
package com.media.thainovel.datas.model;

public class BookReward
{

    public DatasBean datas;
    public String message;
    public int result;

    public static class DatasBean
    {
    }
}

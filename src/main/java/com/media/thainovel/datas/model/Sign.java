/*
 * Wraps a result code and message around a DatasBean holding one integer msg.
 */
package com.media.thainovel.datas.model;

public class Sign {

    public DatasBean datas;
    public int result;
    public String message;

    public static class DatasBean {

        public int msg;
    }
}

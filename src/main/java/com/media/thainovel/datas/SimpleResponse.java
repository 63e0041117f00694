/*
 * Generic response envelope: a result code, a message and a typed payload.
 */
package com.media.thainovel.datas;

public class SimpleResponse<T> {

    public int result;
    public String message;
    public T    datas;
}

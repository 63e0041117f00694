/*
 * Pairs an integer result code with a message string.
 */
package com.media.thainovel.datas.model;

public class Result {
    public int result;
    public String message;
}

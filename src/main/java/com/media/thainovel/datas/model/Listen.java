/*
 * Pairs a name with one parameter string, both given at construction; the public fields remain
 * writable.
 */
package com.media.thainovel.datas.model;

/**
 * 监听的内容
 */

public class Listen {
    public String name;
    public String parameter;

    public Listen(String name, String parameter) {
        this.name = name;
        this.parameter = parameter;
    }
}

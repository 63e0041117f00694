/*
 * Serializable holder of a book entry's integer id, name and image string.
 */
package com.media.thainovel.datas.model;

import java.io.Serializable;

public class popularBook implements Serializable {

    public int id;
    public String name;
    public String img;
}

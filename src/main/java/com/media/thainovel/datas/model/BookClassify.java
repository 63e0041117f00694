/*
 * Describes one book category with its image, name and count text.
 */
package com.media.thainovel.datas.model;

public class BookClassify
{

    public int id;

    public String img;

    public String count;

    public String name;
}

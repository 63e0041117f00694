/*
 * A single callback that passes the chosen gender as an int id.
 */
package com.media.thainovel.interfaces;

public interface SelectorGenderInterface {

    void genderId(int genderId);
}

/*
 * Callback interface with a single execute method that takes nothing and returns nothing.
 */
package com.media.thainovel.service;

public interface DDLCallback {
    void execute();
}

/*
 * A single no-argument callback, handleFinish, that the implementer runs when it is told to
 * finish.
 */
package com.media.thainovel.interfaces;

public interface DialogFragmentInterface {

    void handleFinish();

}

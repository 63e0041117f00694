/*
 * A single callback that passes a boolean visibility flag to the implementer.
 */
package com.media.thainovel.interfaces;

public interface OnUserVisibleChange {
    void onUserVisibleChange(boolean visible);
}

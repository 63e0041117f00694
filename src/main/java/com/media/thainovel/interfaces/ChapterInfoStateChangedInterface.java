/*
 * A single callback that hands the implementer the current percent as a float.
 */
package com.media.thainovel.interfaces;

public interface ChapterInfoStateChangedInterface {
    void setCurrentPercent(float percent);
}

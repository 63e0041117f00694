/*
 * Joins BoxHeaderListener and BoxRewardListListener into one type and adds no methods of its own.
 */
package com.media.thainovel.interfaces.box;

public interface BoxPageListener extends BoxHeaderListener, BoxRewardListListener {

}

/*
 * Groups two empty nested interfaces, FragmentInterface and ActivityInterface, that declare no
 * methods.
 */
package com.media.thainovel.interfaces;

public interface ActivityFragmentInterface {

    interface FragmentInterface {

    }

    interface ActivityInterface {
    }
}

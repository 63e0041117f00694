/*
 * A single callback through which a BaseFragment is handed over as the selected fragment.
 */
package com.media.thainovel.interfaces;

import com.media.thainovel.base.BaseFragment;

public interface BackHandledInterface {

    void setSelectedFragment(BaseFragment selectedFragment);

}

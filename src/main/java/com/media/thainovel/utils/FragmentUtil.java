package com.media.thainovel.utils;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentUtil {

    /**
     * Puts the fragment in the container in place of the current one. Nothing goes on the back
     * stack: the fragments handle back themselves.
     */
    public static void replaceFragmentToActivity(@IdRes int containerId, Fragment fragment, FragmentManager fragmentManager) {
        fragmentManager.beginTransaction()
                .replace(containerId, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Pops the top back stack entry when one lies above the first. Returns whether it popped.
     */
    public static boolean popBackStack(FragmentManager fragmentManager) {
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }
}

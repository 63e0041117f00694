/*
 * Holds one lazily created instance carrying the LaunchConfig and a from-PL flag. The static
 * checks read the config: isFunBox reads its flag, and isLimitPcs combines its limitPcs value or a
 * saved preference with the time since install. setFromPL writes the flag to both the field and
 * the preferences, and isFromPL reads it back from the preferences.
 */
package com.media.thainovel.utils;

import com.media.thainovel.datas.model.LaunchConfig;

public class LaunchConfigManager {
    private static LaunchConfigManager mLaunchConfigManager;

    public LaunchConfig launchConfig = null;

    public boolean isFromPL = false;

    public static LaunchConfigManager getInstance() {
        if (mLaunchConfigManager == null) {
            synchronized (LaunchConfigManager.class) {
                if (mLaunchConfigManager == null) {
                    mLaunchConfigManager = new LaunchConfigManager();
                }
            }
        }
        return mLaunchConfigManager;
    }

    public static boolean isFunBox() {
        return getInstance().launchConfig != null && getInstance().launchConfig.fun_box;
    }

    public static boolean isLimitPcs() {
        boolean isLimit = getInstance().launchConfig != null && getInstance().launchConfig.limitPcs == 1;
        boolean ispcs = SharedPreUtil.getBoolean("limitPcs", false);

        String installTime = SupereraReportUtils.getInstance().getInstallTimestamp();
        long timeStamp = System.currentTimeMillis() / 1000;
        // The install timestamp is in seconds. Long.parseLong throws if the reporter holds no
        // parseable number, so the install time must be set before this runs.
        long duration = timeStamp - Long.parseLong(installTime);
        // Limiting applies only after more than 86400 seconds, one day, since install. Then either
        // limitPcs == 1 in the config or a true stored preference is enough.
        if (duration > 24 * 60 * 60 && isLimit) {
            return true;
        } else if (duration > 24 * 60 * 60 && ispcs) {
            return true;
        }
        return false;
    }

    public boolean isFromPL() {
        return SharedPreUtil.getBoolean("IS_DP_FROM_PL");
    }

    public void setFromPL(boolean isFromPL) {
        this.isFromPL = isFromPL;
        SharedPreUtil.putBoolean("IS_DP_FROM_PL", isFromPL);
    }
}

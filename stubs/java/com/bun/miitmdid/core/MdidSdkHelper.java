/*
 * Stand-in for the China OAID SDK (MSA, com.bun.miitmdid), which is published on no registry: only the members that
 * com.valderia.core.oaid.MsaIdentifierListener calls. It reports that the device is not supported.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public final class MdidSdkHelper {
    /** The MSA code for a device maker it does not support. */
    private static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 1008611;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_MANUFACTURER_NOSUPPORT;
    }
}

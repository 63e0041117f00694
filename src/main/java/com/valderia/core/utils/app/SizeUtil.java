/*
 * Converts bytes to whole kilobytes by integer division, so 1535 bytes gives 1.
 */
package com.valderia.core.utils.app;

public class SizeUtil {

    public static long bytes2kb(long bytes) {
        return bytes / 1024;
    }
}

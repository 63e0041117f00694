package com.media.thainovel.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class UnitUtil {

    /**
     * Abbreviates counts to one decimal: 999 stays "999", 1500 gives "1.5K", and 2345678 gives
     * "2.3M".
     */
    public static String unitCount(int n) {
        String count = "";
        if (n >= 999950) {
            Double m = n / 1000000.0;
            DecimalFormat df = new DecimalFormat("0.0");
            count = df.format(m) + "M";
        } else if (n > 999) {
            Double k = n / 1000.0;
            DecimalFormat df = new DecimalFormat("0.0");
            count = df.format(k) + "K";
        } else {
            count = n + "";
        }
        return count;
    }

    /**
     * 四舍五入保留几位小数
     *
     * @param num   保留几位
     */
    public static float floatShift(float value, int num) {
        // The BigDecimal is built from the float's shortest decimal string, so decimal halves
        // round up.
        return new BigDecimal(Float.toString(value)).setScale(num, BigDecimal.ROUND_HALF_UP).floatValue();
    }

}

/*
 * Produces MD5 digests of the input's default-charset bytes as lowercase hex. getMd5Value and
 * strToMd5By32 each give 32 characters, and strToMd5By16 takes the middle 16.
 */
package com.media.thainovel.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    public static String getMd5Value(String sSecret) {
        try {
            MessageDigest bmd5 = MessageDigest.getInstance("MD5");
            bmd5.update(sSecret.getBytes());

            StringBuffer sb = new StringBuffer();
            byte[] digest = bmd5.digest();

            for (int i = 0; i < digest.length; ++i) {

                int b = digest[i];
                // Java bytes are signed, so adding 256 maps -1 to 255. Values below 16 get a
                // leading zero so every byte gives two digits; for example, 10 becomes 0a.
                if (b < 0)
                    b += 256;
                if (b < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // This returns an empty string when MD5 is unavailable, whereas strToMd5By32 returns null
        // in that case.
        return "";
    }


    public static String strToMd5By16(String text) {
        String md5_32 = strToMd5By32(text);
        String md5_16 = null;
        if (md5_32 != null)
            md5_16 = md5_32.substring(8, 24);
        return md5_16;
    }

    public static String strToMd5By32(String text) {
        String md5_32 = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = messageDigest.digest(text.getBytes());
            StringBuffer stringBuffer = new StringBuffer();

            for (byte b : bytes) {
                // The & 0xff does the same unsigned step as the +256 above; for example, byte -16
                // gives 240, written f0.
                int bt = b & 0xff;
                if (bt < 16) {
                    stringBuffer.append(0);
                }
                stringBuffer.append(Integer.toHexString(bt));
            }
            md5_32 = stringBuffer.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5_32;
    }

}

/*
 * Encrypts and decrypts strings with AES/CBC without padding, carrying the ciphertext as Base64,
 * and converts bytes to and from hex. The key and IV are the UTF-8 bytes of caller strings, so
 * they must be 16/24/32 and 16 bytes long; otherwise the cipher throws and the method returns
 * null.
 */
package com.media.thainovel.utils;

import android.util.Base64;

import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    private static final String key = "12345678901234567890123456789012";
    private static final String iv = "1234567890123456";

    private static final String CipherMode  = "AES/CBC/NoPadding";

    public static String encrypt(String text , String strKey, String strIv) {
        try
        {
            byte[] raw = strKey.getBytes("UTF-8");
            IvParameterSpec iv = new IvParameterSpec(strIv.getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance(CipherMode);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec,iv);
            // NoPadding needs whole blocks: the text is zero-padded, as decrypt's callers trim it.
            byte[] plain = text.getBytes();
            // Rounds up to whole 16-byte blocks filled with zero bytes. For example, 20 bytes →
            // (20+15)/16*16 = 32, 32 stays 32, and empty text gives 0.
            byte[] padded = new byte[(plain.length + 15) / 16 * 16];
            System.arraycopy(plain, 0, padded, 0, plain.length);
            byte[] encrypted = cipher.doFinal(padded);
            // Base64.DEFAULT wraps lines and adds a trailing newline, and decrypt's Base64.decode
            // accepts both.
            byte[] encoded = Base64.encode(encrypted, Base64.DEFAULT);
            return new String(encoded);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The zero bytes added by encrypt come back as trailing NUL characters. A decoded length that
     * is not a multiple of 16 makes doFinal throw, which yields null.
     */
    public static String decrypt(String text, String strKey, String strIv) {
        try
        {
            byte[] raw = strKey.getBytes("UTF-8");
            IvParameterSpec iv = new IvParameterSpec(strIv.getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            byte[] encrypted1 = Base64.decode(text.getBytes(), Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance(CipherMode);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] original = cipher.doFinal(encrypted1);
            String originalString = new String(original,"UTF-8");
            return originalString;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Strips spaces and reads digit pairs, e.g. "0a ff" → {0x0A, (byte)0xFF}. An odd last digit is
     * dropped, and non-hex text makes Integer.decode throw.
     */
    public static byte[] hexStr2Bytes(String src) {
        src = src.trim().replace(" ", "").toUpperCase(Locale.US);
        int m=0,n=0;
        int l=src.length() / 2;
        byte[] ret = new byte[l];
        for (int i = 0; i < l; i++) {
            m=i*2+1;
            n=m+1;
            ret[i] = (byte) (Integer.decode("0x" + src.substring(i*2, m) + src.substring(m,n)) & 0xFF);
        }
        return ret;
    }

    /**
     * Writes two lowercase digits per byte, e.g. {0x0A, -1} → "0aff". An empty array gives "".
     */
    public static String byte2HexStr(byte[] b)
    {
        String stmp="";
        String hs = "";
        for (int n=0; n<b.length; n++)
        {
            stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
            if (stmp.length()==1)
                hs = hs+("0"+stmp);
            else
                hs = hs+(stmp);
        }
        return hs;
    }

}

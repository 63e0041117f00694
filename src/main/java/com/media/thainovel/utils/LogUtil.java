/*
 * Offers v, i, d, w and e overloads whose bodies are empty, so each call compiles but logs
 * nothing. Callers still evaluate the arguments they pass.
 */
package com.media.thainovel.utils;

public class LogUtil {

    public static void v(String key, String value) {
    }

    public static void v(String key, int i) {
    }


    public static void i(String key, String value) {
    }

    public static void i(String key, int i) {
    }


    public static void d(String key, String value) {
    }

    public static void d(String key, Object object) {
    }

    public static void d(String key, int i) {
    }

    public static void w(String key, String value) {
    }

    public static void w(String key, int i) {
    }


    public static void e(String key, String value) {
    }

    public static void e(String key, int i) {
    }

}

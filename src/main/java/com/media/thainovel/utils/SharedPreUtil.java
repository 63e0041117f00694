/*
 * Static helpers over the app's default SharedPreferences. They provide typed put/get, string
 * lists stored as numbered keys plus a size entry, comma-joined strings with one copy per value,
 * and Serializable objects stored as Base64 text in a separate preferences file named after the
 * key. Writes go through apply(), which updates memory at once and persists to disk in the
 * background.
 */
package com.media.thainovel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreUtil {
    /**
     * Filled lazily by getPref and reused by every default-preferences call afterwards.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * 获取SharedPreferences，aplication有缺省
     *
     * @return
     */
    public static SharedPreferences getPref() {
        if (sharedPreferences == null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtils.getAppContext());
        }
        return sharedPreferences;
    }

    /**
     * 功能:保存String值到缺省的SharedPreferences中去
     *
     * @param key   键
     * @param value 保存的值
     */
    public static void putString(String key, String value) {
        Editor editor = getPref().edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 功能:保存boolean值到缺省的SharedPreferences中去
     *
     * @param key      键
     * @param isSucess 保存的值
     */
    public static void putBoolean(String key, boolean isSucess) {
        Editor editor = getPref().edit();
        editor.putBoolean(key, isSucess).apply();
        editor.apply();
    }

    /**
     * 功能:保存int值到缺省的SharedPreferences中去
     *
     * @param key   键
     * @param value 保存的值
     */
    public static void putInt(String key, int value) {
        Editor editor = getPref().edit();
        editor.putInt(key, value).apply();
        editor.apply();
    }

    /**
     * 功能:保存long值到缺省的SharedPreferences中去
     *
     * @param key   键
     * @param value 保存的值
     */
    public static void putLong(String key, long value) {
        Editor editor = getPref().edit();
        editor.putLong(key, value).apply();
        editor.apply();
    }

    /**
     * 存List
     *
     * @param key  键
     * @param list 保存的值
     */
    public static void putList(String key, List<String> list) {
        Editor editor = getPref().edit();
        // Stores the size and one entry per index: key "h" with [a, b] gives h_size=2, h0=a, h1=b.
        // Leftover entries from a longer earlier list stay stored, but getList ignores them
        // because it reads only size entries.
        editor.putInt(key + "_size", list.size());
        for (int i = 0; i < list.size(); i++) {
            editor.remove(key + i);
            editor.putString(key + i, list.get(i));
        }
        editor.apply();
    }

    /**
     * 取List
     *
     * @param key 键
     * @return
     */
    public static List<String> getList(String key) {
        // Entries are read through getString, so a missing entry comes back as "". Returns null
        // rather than an empty list when the stored size is 0 or absent.
        List<String> list = new ArrayList<>();
        SharedPreferences prefs = getPref();
        int size = prefs.getInt(key + "_size", 0);
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                list.add(getString(key + i));
            }
        }
        return list.size() <= 0 ? null : list;
    }

    /**
     * 取String值，如果缺省返回为空
     *
     * @param key
     * @return
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    /**
     * 取String值
     *
     * @param key
     * @param defaultvaule
     * @return
     */
    public static String getString(String key, String defaultvaule) {
        String temp = getPref().getString(key, defaultvaule);
        // A stored empty string is replaced by the default too, so "" and a missing key give the
        // same result.
        if (temp == null || temp.length() == 0) {
            temp = defaultvaule;
        }
        return temp;
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultvaule) {
        return getPref().getBoolean(key, defaultvaule);
    }

    public static int getInt(String key, int defaultvaule) {
        return getPref().getInt(key, defaultvaule);
    }

    public static long getLong(String key, long defaultvaule) {
        return getPref().getLong(key, defaultvaule);
    }

    /**
     * 逗号间增加new数据
     */
    private static void addData(String key, String newData) {
        // Values are joined with commas without escaping. A value that contains a comma is later
        // split into several entries by deleteData.
        String oldData = getString(key);
        if (TextUtils.isEmpty(oldData)) {
            putString(key, newData);
        } else {
            putString(key, oldData + "," + newData);
        }
    }

    /**
     * 删除重复，并将新数据加入逗号间
     */
    public static void addUniqeData(String key, String newData) {
        // Deleting first and then appending moves an existing value to the end: "a,b,c" plus "a"
        // becomes "b,c,a".
        deleteData(key, newData);
        addData(key, newData);
    }

    /**
     * 删除单条
     */
    private static void deleteData(String key, String dataLine) {
        String oldData = getString(key);
        if (TextUtils.isEmpty(oldData)) return;
        // split drops trailing empty strings, so a stored trailing comma adds no empty entry.
        List<String> oldDataList = Arrays.asList(oldData.split(","));
        if (!oldDataList.contains(dataLine)) return;
        StringBuilder sb = new StringBuilder();
        // Every kept entry gets a trailing comma. The last comma is cut off below.
        for (int i = 0; i < oldDataList.size(); i++) {
            if (!oldDataList.get(i).equals(dataLine)) {
                sb.append(oldDataList.get(i));
                sb.append(",");
            }
        }
        // When every entry was removed, the builder is empty and "" is stored. Otherwise the final
        // comma is dropped: "a,b" minus "a" gives "b," and then "b".
        if (TextUtils.isEmpty(sb))
            putString(key, sb.substring(0, sb.length()));
        else
            putString(key, sb.substring(0, sb.length() - 1));
    }

    public static void putObject(String key, Object object) {
        // Uses a preferences file named by the key itself, not the default file. The object must
        // be Serializable; otherwise writeObject throws an IOException, which is caught, and
        // nothing is saved.
        SharedPreferences prefs = AppUtils.getAppContext().getSharedPreferences(key, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // Flag 0 is Base64.DEFAULT, which may insert line breaks. getObject decodes with the
            // same flag.
            editor.putString(key, new String(Base64.encode(baos.toByteArray(), 0)));
            editor.apply();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
                if (oos != null)
                    oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static <T> T getObject(String key, Class<T> cls) {
        SharedPreferences prefs = AppUtils.getAppContext().getSharedPreferences(key, Context.MODE_PRIVATE);
        // Checking contains first means decode never receives the null fallback of getString.
        if (prefs.contains(key) == true) {
            Object obj = null;
            byte[] base64 = Base64.decode(prefs.getString(key, null), 0);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                obj = ois.readObject();
                // The cast is unchecked, so a stored object of another type fails only where the
                // caller uses it.
                return (T) obj;
            } catch (StreamCorruptedException e1) {
                e1.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } catch (ClassNotFoundException e3) {
                e3.printStackTrace();
            } finally {
                try {
                    bais.close();
                    if (ois != null)
                        ois.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
        }
        // Null is returned both for a missing key and for any read or class-loading failure.
        return null;
    }
}

/*
 * Keeps the in-memory cookie maps and the preference file in step. The constructor loads every
 * host once, and from then on each add, remove and expiry found on read writes the same change to
 * the file through apply(), so disk writes are asynchronous. The public methods are synchronized
 * on the store, so a host's index string and its cookie entries are rewritten together. Cookie
 * keys have the form name@domain, and a host's index lists those keys, not plain cookie names.
 */
package com.media.thainovel.datas;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A CookieStore that keeps cookies across runs in SharedPreferences. Cookies are grouped by host;
 * for each host the preferences hold the comma-separated cookie keys, and each cookie is stored as
 * a Base64 string of its SerializableHttpCookie form. Expired cookies are dropped when read.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String COOKIE_PREFS = "CookiePrefsFile";
    /**
     * The prefix separates cookie entries from host index entries in the same file; the
     * constructor skips prefixed keys when it looks for hosts.
     */
    private static final String COOKIE_NAME_PREFIX = "cookie_";

    private final SharedPreferences cookiePrefs;
    /** host -> (cookie key -> cookie) */
    private final Map<String, Map<String, HttpCookie>> cookies = new ConcurrentHashMap<>();

    public PersistentCookieStore(Context context) {
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        // Every String preference without the prefix is treated as a host index, and values of any
        // other type are skipped.
        for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
            String host = entry.getKey();
            if (host.startsWith(COOKIE_NAME_PREFIX) || !(entry.getValue() instanceof String)) continue;
            for (String name : TextUtils.split((String) entry.getValue(), ",")) {
                // decodeCookie returns null for a missing or unreadable entry, and that key is
                // skipped. A host with no readable cookie therefore gets no map. Expired cookies
                // are loaded too and are dropped later by validCookies.
                HttpCookie cookie = decodeCookie(cookiePrefs.getString(COOKIE_NAME_PREFIX + name, null));
                if (cookie == null) continue;
                Map<String, HttpCookie> hostCookies = cookies.get(host);
                if (hostCookies == null) {
                    hostCookies = new ConcurrentHashMap<>();
                    cookies.put(host, hostCookies);
                }
                hostCookies.put(name, cookie);
            }
        }
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        String host = hostOf(uri, cookie);
        // A cookie named sid with no domain gets the key "sid@null", because string concatenation
        // renders the null domain as "null".
        String name = cookieKey(cookie);
        Map<String, HttpCookie> hostCookies = cookies.get(host);
        if (hostCookies == null) {
            hostCookies = new ConcurrentHashMap<>();
            cookies.put(host, hostCookies);
        }
        // An arriving cookie that has already expired acts as a deletion of the stored one with
        // the same key, both here and in the preferences below.
        if (cookie.hasExpired()) {
            hostCookies.remove(name);
        } else {
            hostCookies.put(name, cookie);
        }
        SharedPreferences.Editor editor = cookiePrefs.edit();
        // The index is rebuilt from the live key set on every change, so it always equals the map.
        // A host left with no cookies keeps its entry with an empty string.
        editor.putString(host, TextUtils.join(",", hostCookies.keySet()));
        if (cookie.hasExpired()) {
            editor.remove(COOKIE_NAME_PREFIX + name);
        } else {
            editor.putString(COOKIE_NAME_PREFIX + name, encodeCookie(new SerializableHttpCookie(cookie)));
        }
        editor.apply();
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        List<HttpCookie> result = new ArrayList<>();
        String host = uri.getHost();
        for (Map.Entry<String, Map<String, HttpCookie>> entry : cookies.entrySet()) {
            if (host != null && (host.equalsIgnoreCase(entry.getKey()) || HttpCookie.domainMatches(entry.getKey(), host))) {
                result.addAll(validCookies(entry.getKey(), entry.getValue()));
            }
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, HttpCookie>> entry : cookies.entrySet()) {
            result.addAll(validCookies(entry.getKey(), entry.getValue()));
        }
        return result;
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> result = new ArrayList<>();
        for (String host : cookies.keySet()) {
            try {
                // Each host becomes an http URI with no path, and a host that the URI constructor
                // rejects is left out.
                result.add(new URI("http", host, null, null));
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        String host = hostOf(uri, cookie);
        String name = cookieKey(cookie);
        Map<String, HttpCookie> hostCookies = cookies.get(host);
        // Nothing is written when the host or the key is unknown.
        if (hostCookies == null || hostCookies.remove(name) == null) return false;
        cookiePrefs.edit()
                .putString(host, TextUtils.join(",", hostCookies.keySet()))
                .remove(COOKIE_NAME_PREFIX + name)
                .apply();
        return true;
    }

    @Override
    public synchronized boolean removeAll() {
        boolean hadCookies = !cookies.isEmpty();
        cookies.clear();
        // Clearing the editor empties the whole preference file, host indexes and cookies alike.
        // The result reports whether any host entry existed, even an empty one.
        cookiePrefs.edit().clear().apply();
        return hadCookies;
    }

    /** The live cookies of a host; expired ones are removed from memory and preferences. */
    private List<HttpCookie> validCookies(String host, Map<String, HttpCookie> hostCookies) {
        List<HttpCookie> result = new ArrayList<>();
        // Expired entries are collected first, so all their removals go into one editor apply.
        // Nothing is written when none has expired.
        Map<String, HttpCookie> expired = new HashMap<>();
        for (Map.Entry<String, HttpCookie> entry : hostCookies.entrySet()) {
            if (entry.getValue().hasExpired()) {
                expired.put(entry.getKey(), entry.getValue());
            } else {
                result.add(entry.getValue());
            }
        }
        if (!expired.isEmpty()) {
            SharedPreferences.Editor editor = cookiePrefs.edit();
            for (String name : expired.keySet()) {
                hostCookies.remove(name);
                editor.remove(COOKIE_NAME_PREFIX + name);
            }
            editor.putString(host, TextUtils.join(",", hostCookies.keySet()));
            editor.apply();
        }
        return result;
    }

    private static String hostOf(URI uri, HttpCookie cookie) {
        String domain = cookie.getDomain();
        if (!TextUtils.isEmpty(domain)) return domain;
        // Falls back to the URI host, or to "" when there is no URI.
        return uri == null ? "" : uri.getHost();
    }

    private static String cookieKey(HttpCookie cookie) {
        return cookie.getName() + "@" + cookie.getDomain();
    }

    private static String encodeCookie(SerializableHttpCookie cookie) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(cookie);
        } catch (IOException e) {
            return null;
        }
        // NO_WRAP keeps the Base64 text on one line, and decodeCookie must decode with the same
        // flag.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    private static HttpCookie decodeCookie(String encoded) {
        // Any failure, from bad Base64 to a class mismatch, yields null rather than an exception.
        if (TextUtils.isEmpty(encoded)) return null;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP)))) {
            return ((SerializableHttpCookie) in.readObject()).getCookie();
        } catch (Exception e) {
            return null;
        }
    }
}

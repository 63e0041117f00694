/*
 * Null-or-empty checks for objects, collections and maps, where each notEmpty returns the negation
 * of the matching empty overload.
 */
package com.media.thainovel.utils;

import java.util.Collection;
import java.util.Map;

public class CheckNull {

    /**
     * Any other value, such as a String, counts as empty only when it is null, even when it holds
     * no characters.
     */
    public static boolean empty(Object object) {
        return object == null;
    }

    public static boolean empty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean empty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean notEmpty(Object object) {
        return !empty(object);
    }

    public static boolean notEmpty(Collection<?> collection) {
        return !empty(collection);
    }

    public static boolean notEmpty(Map<?, ?> map) {
        return !empty(map);
    }
}

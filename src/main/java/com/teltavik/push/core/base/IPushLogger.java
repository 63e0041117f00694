/*
 * Logging hook of the push SDK; logError may get null.
 */
package com.teltavik.push.core.base;

public interface IPushLogger {

    void logError(String tag, String msg, Throwable e);

    void logInfo(String tag, String msg);
}

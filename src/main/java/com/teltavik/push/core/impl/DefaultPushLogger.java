/*
 * Logger that makes sure every tag carries ProviderRegistry.TAG. It forwards to the handler's
 * callLogger when that is set and otherwise writes through LogUtil.
 */
package com.teltavik.push.core.impl;

import com.valderia.core.utils.LogUtil;
import com.teltavik.push.core.NovelPushHandler;
import com.teltavik.push.core.base.IPushLogger;

public class DefaultPushLogger implements IPushLogger {

    private NovelPushHandler handler;

    public DefaultPushLogger(NovelPushHandler handler) {
        this.handler = handler;
    }

    @Override
    public void logError(String tag, String msg, Throwable e) {
        // Adds the prefix only when it is missing; for example, tag receiver becomes TAG-receiver,
        // while a tag that already contains TAG is left unchanged.
        if (!tag.contains(ProviderRegistry.TAG)) {
            tag = ProviderRegistry.TAG + "-" + tag;
        }
        if (handler.callLogger != null) {
            handler.callLogger.logError(tag, msg, e);
        } else {
            if (e != null) {
                LogUtil.e(tag, msg + "---error:" + e);
                e.printStackTrace();
            } else {
                LogUtil.e(tag, msg);
            }
        }
    }

    @Override
    public void logInfo(String tag, String msg) {
        if (!tag.contains(ProviderRegistry.TAG)) {
            tag = ProviderRegistry.TAG + "-" + tag;
        }
        if (handler.callLogger != null) {
            handler.callLogger.logInfo(tag, msg);
        } else {
            // Without a custom logger, info lines print only when debug logging is on, whereas
            // errors always print.
            if (ProviderRegistry.debugLog) {
                LogUtil.i(tag, msg);
            }
        }
    }
}

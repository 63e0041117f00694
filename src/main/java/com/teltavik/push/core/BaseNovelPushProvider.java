/*
 * Abstract base for a platform push provider. Subclasses supply the platform name, a support
 * check, the register id and unregistering, while lookups of other providers go through the
 * ProviderRegistry singleton.
 */
package com.teltavik.push.core;

import android.content.Context;

import com.teltavik.push.core.impl.ProviderRegistry;

import java.util.Map;

public abstract class BaseNovelPushProvider {

    /**
     * 获取指定平台的推送服务
     */
    public BaseNovelPushProvider getPlatformProvider(String platformName) {
        return ProviderRegistry.getInstance().getProvider(platformName);
    }

    /**
     * 获取支持的服务集合
     */
    public Map<String, BaseNovelPushProvider> getPushProviderMap() {
        return ProviderRegistry.getInstance().getProviders();
    }

    /**
     * 平台名称
     */
    public abstract String getPlatformName();

    /**
     * 是否安装了对应的服务
     */
    public abstract boolean isSupport(Context context);

    /**
     * 获取 RegisterId
     */
    public abstract String getRegisterId(Context context);

    /**
     * 注销
     */
    public abstract void unRegister(Context context);

    /**
     * 注册指定平台
     */
    public void register(Context context, NovelPushRegisterType type) {
        // Forwards with a null extra config. The base three-argument register has an empty body,
        // so a provider registers only if it overrides that version.
        register(context, type, null);
    }

    /**
     * 注册
     */
    public void register(Context context, NovelPushRegisterType type, Map<String, String> extraConfig) {

    }

}

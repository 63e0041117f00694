package com.teltavik.push.core;

/**
 * Chooses which message kinds a provider registers for; all covers both.
 */
public enum NovelPushRegisterType {
    notification,//通知栏消息
    passThrough,//透传消息
    all//notification和passThrough
}

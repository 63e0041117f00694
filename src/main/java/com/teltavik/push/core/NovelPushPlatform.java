package com.teltavik.push.core;

/**
 * A provider that registered: its platform name ("fcm", "self") and the registration id it got.
 */
public class NovelPushPlatform {

    private final String platformName;
    private final String regId;

    public NovelPushPlatform(String platformName, String regId) {
        this.platformName = platformName;
        this.regId = regId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getRegId() {
        return regId;
    }

    @Override
    public String toString() {
        return "NovelPushPlatform{" +
                "platformName='" + platformName + '\'' +
                ", regId='" + regId + '\'' +
                '}';
    }
}

package com.valderia.core.func.analysis;

/**
 * Settings of the event upload, built by chained calls:
 * JMConfiguration.init(appKey, appSecret).setPostUrl(..).setTimeUrl(..).setPostMaskKey(..).setPUID(..)
 */
public class JMConfiguration {

    private final String appKey;
    private final String appSecret;
    private String postUrl;
    private String timeUrl;
    private String postMaskKey;
    private String puid;

    private JMConfiguration(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public static JMConfiguration init(String appKey, String appSecret) {
        return new JMConfiguration(appKey, appSecret);
    }

    /**
     * Where event batches are posted.
     */
    public JMConfiguration setPostUrl(String postUrl) {
        this.postUrl = postUrl;
        return this;
    }

    /**
     * Where the server time is read, to stamp events with server time.
     */
    public JMConfiguration setTimeUrl(String timeUrl) {
        this.timeUrl = timeUrl;
        return this;
    }

    /**
     * Key that masks the posted body; a blank key posts plain JSON.
     */
    public JMConfiguration setPostMaskKey(String postMaskKey) {
        this.postMaskKey = postMaskKey;
        return this;
    }

    public JMConfiguration setPUID(String puid) {
        this.puid = puid;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public String getTimeUrl() {
        return timeUrl;
    }

    public String getPostMaskKey() {
        return postMaskKey;
    }

    public String getPUID() {
        return puid;
    }
}

/*
 * Chooses the base URL for API clients. The configured provider returns baseUrl plus a trailing
 * slash, and the release provider returns a fixed host. The static block starts in configured mode
 * with a default host, and setBaseUrl switches to configured mode with the new host. Each
 * buildApiClient call reads the current provider, so a change applies only to clients built
 * afterwards.
 */
package com.teltavik.push.core.net;

import com.teltavik.push.core.NovelPushHandler;
import com.teltavik.push.core.net.http.ApiClient;
import com.teltavik.push.core.net.http.client.factory.HttpClientFactory;

public class ApiConfig {

    private interface UrlProvider {
        String getUrl();
    }

    private static class ConfiguredUrlProvider implements UrlProvider {
        @Override
        public String getUrl() {
            return baseUrl + "/";
        }
    }

    private static class ReleaseUrlProvider implements UrlProvider {
        @Override
        public String getUrl() {
            return "https://service.example/";
        }
    }

    private static String baseUrl;
    private static UrlProvider urlProvider;

    static {
        NovelPushHandler.getInstance().getLogger().logInfo("url", "Use ReleaseHost");
        baseUrl = "https://service.example";
        urlProvider = new ConfiguredUrlProvider();
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
        setReleaseHost(false);
    }

    public static void setReleaseHost(boolean useReleaseHost) {
        urlProvider = useReleaseHost ? new ReleaseUrlProvider() : new ConfiguredUrlProvider();
    }

    private static UrlProvider getUrlProvider() {
        return urlProvider;
    }

    public static ApiClient buildApiClient() {
        return new ApiClient.ApiClientBuilder()
                .setBaseUrl(getUrlProvider().getUrl())
                .setHttpClient(HttpClientFactory.create())
                .build();
    }
}

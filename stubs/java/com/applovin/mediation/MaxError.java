/*
 * Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), which no registry serves here: only the members that
 * utils/ads/RewardedVideoUtils calls. It initialises and has no ad to show; it grants no reward by itself.
 */
package com.applovin.mediation;

public final class MaxError {
    /** No ad to show. */
    public static final int NO_FILL = 204;

    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "MaxError{code=" + code + ", message=" + message + "}";
    }
}

/*
 * Stand-in for the LINE login SDK (com.linecorp.linesdk), which no registry serves here: only the members that
 * utils/OtherLoginUtil calls. The login always ends cancelled.
 */
package com.linecorp.linesdk;

public final class LineAccessToken {
    private final String accessToken;

    public LineAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}

/*
 * Stand-in for the LINE login SDK (com.linecorp.linesdk), which no registry serves here: only the members that
 * utils/OtherLoginUtil calls. The login always ends cancelled.
 */
package com.linecorp.linesdk;

public final class LineApiError {
    private final int httpResponseCode;
    private final String message;

    public LineApiError(int httpResponseCode, String message) {
        this.httpResponseCode = httpResponseCode;
        this.message = message;
    }

    public int getHttpResponseCode() {
        return httpResponseCode;
    }

    @Override
    public String toString() {
        return "LineApiError{httpResponseCode=" + httpResponseCode + ", message=" + message + "}";
    }
}

package com.teltavik.push.core;

/**
 * An SDK failure: a code (1000-1006 for the SDK's own requests, or an HTTP status) and a message.
 */
public class NovelPushError {

    private final int errorCode;
    private final String errorMessage;

    public NovelPushError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "NovelPushError{" +
                "errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}

/*
 * Describes an SDK failure as a client code from SupereraSDKClientErrorCode, plus optional
 * message, domain, domain code and a cause. The constructor is private, so instances come only
 * from the Builder, which fills the fields and then returns the same object.
 */
package com.valderia.core.config.info;

import com.IPublic;

import java.util.Locale;

/**
 * 公共错误信息，包含Sdk 以及以后Api的错误信息
 */
public class SupereraSDKError implements IPublic {

    public static class SupereraSDKErrorDomain implements IPublic {

        /**
         * SDK 客户端自定义Domain
         *
         */
        public static final String SupereraSDKErrorDomainSDKClient = "SDKErrorDomainSDKClient";
        /**
         * 服务器端Domain
         *
         */
        public static final String SupereraSDKErrorDomainSDKServer = "SDKErrorDomainSDKServer";
    }

    /**
     * Each setter writes straight into the one error object created here and returns the builder
     * for chaining. build() returns that same object, so calling a setter after build() still
     * changes it.
     */
    public static class Builder implements IPublic {
        SupereraSDKError error = null;

        public Builder(int clientCode) {
            this.error = new SupereraSDKError(clientCode);
        }

        public SupereraSDKError build() {
            return error;
        }

        public Builder setClientMessage(String clientMessage) {
            this.error.clientMessage = clientMessage;
            return this;
        }

        public Builder setDomainCode(int domainCode) {
            this.error.domainCode = domainCode;
            return this;
        }

        public Builder setDomainMessage(String domainMessage) {
            this.error.domainMessage = domainMessage;
            return this;
        }

        public Builder setErrorDomain(String errorDomain) {
            this.error.errorDomain = errorDomain;
            return this;
        }

        public Builder setException(Throwable e) {
            this.error.exception = e;
            return this;
        }
    }

    public static Builder newBuilder(int clientCode) {
        return new Builder(clientCode);
    }

    // 客户端错误码(Per SDK Def)
    private int clientCode;

    // 客户端错误解析
    private String clientMessage;

    // Domain错误码
    private int domainCode;

    // Domain错误解析
    private String domainMessage;

    // Domain错误域
    private String errorDomain;

    private Throwable exception;

    /**
     * Fields not set through the builder remain null, or zero for domainCode.
     */
    private SupereraSDKError(int clientCode) {
        this.clientCode = clientCode;
    }

    public int getClientCode() {
        return clientCode;
    }

    public String getClientMessage() {
        return clientMessage;
    }

    public int getDomainCode() {
        return domainCode;
    }

    public String getDomainMessage() {
        return domainMessage;
    }

    public String getErrorDomain() {
        return errorDomain;
    }

    public Throwable getException() {
        return exception;
    }

    @Override
    public String toString() {
        // The last slot shows the exception when one is set and the domain message otherwise, e.g.
        // "Error: Login Error: (code: 100007, domain: null, domainCode: 0, domainMsg: null)" for a
        // builder that set only code and message.
        return String.format(Locale.getDefault(), "Error: %s (code: %d, domain: %s, domainCode: %d, domainMsg: %s)",
                clientMessage, clientCode, errorDomain, domainCode, exception != null ? exception.toString() : domainMessage);
    }
}

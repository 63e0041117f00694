/*
 * Builds flat error maps for reporting. newBuilder records the domain, and each setter adds one
 * key.
 */
package com.valderia.core;

import java.util.HashMap;
import java.util.Map;

/**
 * 用来构建数据格式
 * Map<String, Object>
 * @see ErrorMapBuilder#params
 */
public class SdkErrorMap {

    //服务器请求或回调错误
    public static final String ERRORSERVE = "serveError";
    //客户端内部逻辑错误
    public static final String ERRORCLIENT = "clientError";



    public static ErrorMapBuilder newBuilder(String domain) {
        return new ErrorMapBuilder(domain);
    }

    /**
     * Setters write into one shared map and return the builder for chaining. Calling a setter
     * twice overwrites its key, and keys never set are simply absent.
     */
    public static class ErrorMapBuilder {

        Map<String, Object> params;

        public ErrorMapBuilder(String domain) {
            // errorDomain is the only key present in every built map.
            params = new HashMap<>();
            params.put("errorDomain", domain);
        }

        public ErrorMapBuilder setClientCode(SDKClientErrorCode code) {
            params.put("clientCode", code.getValue());
            return this;
        }

        public ErrorMapBuilder setDomainMessage(String domainMessage) {
            params.put("domainMessage", domainMessage);
            return this;
        }

        public ErrorMapBuilder setClientMessage(String clientMessage) {
            params.put("clientMessage", clientMessage);
            return this;
        }

        public ErrorMapBuilder setDomainCode(int errorCode) {
            params.put("domainCode", errorCode);
            return this;
        }


        /**
         * @return 包含 errorDomain、clientCode、domainMessage、domainCode、clientMessage 的参数
         */
        public Map<String, Object> build() {
            // Gives back the builder's own map rather than a copy, so later setter calls still
            // change a map that has already been returned.
            return params;
        }
    }
}

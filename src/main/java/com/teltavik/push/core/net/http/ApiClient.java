/*
 * Builds one Retrofit instance with two factories of its own: a call adapter that wraps each
 * Retrofit Call in RequestCall, and a converter that turns String bodies into JSON requests and
 * answer bodies into PushResponse through PushResponse.fromJson. A base URL must be set before
 * build(); the OkHttp client is optional. Every service made by create() shares that Retrofit and
 * its client.
 */
package com.teltavik.push.core.net.http;

import com.teltavik.push.core.net.response.PushResponse;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Makes the push server's API interfaces (net.api) into working services, on Retrofit and
 * OkHttp. Service methods return RequestCall; a String @Body is sent as JSON text, and answers
 * are read as PushResponse.
 */
public class ApiClient {

    /**
     * Content type given to every String request body.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Retrofit retrofit;

    private ApiClient(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public static class ApiClientBuilder {
        private String baseUrl;
        private OkHttpClient httpClient;

        /**
         * Must end with "/".
         */
        public ApiClientBuilder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public ApiClientBuilder setHttpClient(OkHttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        /**
         * Retrofit's baseUrl throws on a null or invalid URL, so setBaseUrl must be called before
         * build().
         */
        public ApiClient build() {
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(new RequestCallAdapterFactory())
                    .addConverterFactory(new BodyConverterFactory());
            // Without a client here, Retrofit makes a default OkHttpClient of its own.
            if (httpClient != null) {
                builder.client(httpClient);
            }
            return new ApiClient(builder.build());
        }
    }

    private static class RequestCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Null lets Retrofit try its other adapters; a method returning a raw RequestCall with
            // no type argument finds none and fails.
            if (getRawType(returnType) != RequestCall.class || !(returnType instanceof ParameterizedType)) {
                return null;
            }
            // For RequestCall<PushResponse> this is PushResponse, which is what selects the
            // response converter below.
            final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, RequestCall<Object>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public RequestCall<Object> adapt(Call<Object> call) {
                    return new RequestCall<>(call);
                }
            };
        }
    }

    private static class BodyConverterFactory extends Converter.Factory {
        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            // Only String bodies are handled; other @Body types fall through to any other
            // converter Retrofit has.
            if (type != String.class) {
                return null;
            }
            return new Converter<String, RequestBody>() {
                @Override
                public RequestBody convert(String value) {
                    // The text is sent as it is, so callers pass JSON already built.
                    return RequestBody.create(JSON, value);
                }
            };
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Answers of any other type find no converter here.
            if (type != PushResponse.class) {
                return null;
            }
            return new Converter<ResponseBody, PushResponse>() {
                @Override
                public PushResponse convert(ResponseBody body) throws IOException {
                    try {
                        // A JSON error becomes an IOException, so it reaches RequestCall's
                        // onFailure instead of onResponse.
                        return PushResponse.fromJson(body.string());
                    } catch (org.json.JSONException e) {
                        throw new IOException("bad push server answer", e);
                    } finally {
                        // The finally closes the body whether parsing worked or not.
                        body.close();
                    }
                }
            };
        }
    }
}

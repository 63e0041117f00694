package com.teltavik.push.core.net.http;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One request of an ApiClient service, sent with enqueue. It can be sent once; clone() gives a
 * fresh copy to send again.
 */
public class RequestCall<T> {

    private final Call<T> call;

    RequestCall(Call<T> call) {
        this.call = call;
    }

    public void enqueue(final Callback<T> callback) {
        call.enqueue(new retrofit2.Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                callback.onResponse(RequestCall.this, new ResponseWrapper<>(response));
            }

            @Override
            public void onFailure(Call<T> c, Throwable error) {
                callback.onFailure(RequestCall.this, error);
            }
        });
    }

    @Override
    public RequestCall<T> clone() {
        return new RequestCall<>(call.clone());
    }

    /**
     * Called on an OkHttp thread.
     */
    public interface Callback<T> {
        void onResponse(RequestCall<T> call, ResponseWrapper<T> response);

        void onFailure(RequestCall<T> call, Throwable error);
    }
}

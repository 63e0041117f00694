/*
 * Base for route handlers: the dispatcher hands over a RouterBean through setInfo and then calls
 * route, where subclasses read context, ID and parameters; getInfo is null until setInfo runs.
 */
package com.media.thainovel.utils.Route;

import android.content.Context;

import com.google.gson.Gson;

public abstract class AbstractRouter<T> {
    private RouterBean<T> info;

    private RouterBean<T> getInfo() {
        return info;
    }

    protected abstract Class getParamClass();

    public void setInfo(RouterBean<T> info) {
        this.info = info;
    }

    public abstract void route();

    public Context getContext() {
        return getInfo().getContext();
    }

    public int getID() {
        return getInfo().getID();
    }

    public T getParams() {
        // Parameters already of getParamClass() come back unchanged; anything else goes through a
        // Gson round trip, so a parsed map {"bookId":"42"} becomes a BookDetail whose bookId is
        // "42". Null parameters throw at getClass().
        T params = (T) getInfo().getParams();
        if (params.getClass() == getParamClass()) {
            return params;
        }
        Gson gson = new Gson();
        String json = gson.toJson(params);
        T newParams = (T) gson.fromJson(json, getParamClass());
        return newParams;
    }
}

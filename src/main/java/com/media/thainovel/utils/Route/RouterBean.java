package com.media.thainovel.utils.Route;

import android.content.Context;

/**
 * What Router hands to a handler: the context to start from, the target id and its params.
 */
public class RouterBean<T> {
    private Context context;
    private int ID;
    private T params;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public T getParams() {
        return params;
    }

    public void setParams(T params) {
        this.params = params;
    }
}

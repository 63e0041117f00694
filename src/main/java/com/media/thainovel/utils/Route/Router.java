/*
 * Fluent builder that collects a context, target ID and parameters in one RouterBean, then route
 * validates them and hands them to a new handler instance. Setters can be called in any order
 * before route; setWithMap fills the same bean from an untyped map.
 */
package com.media.thainovel.utils.Route;

import android.content.Context;

import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.LogUtil;
import com.media.thainovel.utils.ToastUtil;

import java.util.Map;

public class Router<T> {

    private RouterBean bean;
    private boolean enableNotice = true;

    private RouterBean getBean() {
        if (bean == null) {
            bean = new RouterBean();
        }
        return bean;
    }

    public Router setWithMap(Map m) {
        if (m == null) {
            return this;
        }
        if (m.containsKey("target_type")) {
            // The cast needs target_type to be a Double, the type Gson gives numbers in untyped
            // maps; any other type throws ClassCastException.
            setID(((Double) m.get("target_type")).intValue());
        }
        if (m.containsKey("params")) {
            getBean().setParams(m.get("params"));
        }
        return this;
    }

    public Router setID(int ID) {
        getBean().setID(ID);
        return this;
    }

    public Router setTarget(RouteTarget targetID) {
        getBean().setID(targetID.getID());
        return this;
    }

    public Router setContext(Context context) {
        getBean().setContext(context);
        return this;
    }

    public Router setParams(T params) {
        getBean().setParams(params);
        return this;
    }

    public Router setEnableNotice(boolean enableNotice) {
        this.enableNotice = enableNotice;
        return this;
    }

    /**
     * With no context in the bean, falls back to the current activity; if that is also null,
     * nothing is shown. setEnableNotice(false) silences every toast.
     */
    private void showNotice(String cs) {
        if (!enableNotice) {
            return;
        }
        Context context = getBean().getContext();
        if (context == null) {
            context = ActivityManager.getInstance().currentActivity();
        }
        if (context == null) {
            return;
        }
        ToastUtil.showMessage(context,cs);
    }

    public void route() {
        if (getBean().getContext() == null) {
            showNotice("unsupport!");
            LogUtil.d("routing>>","need context");
            return;
        }
        // Zero, negative or never-set IDs stop here, before any handler is created.
        if (getBean().getID() <= 0) {
            showNotice("unsupport!");
            LogUtil.d("routing>>","need target id");
            return;
        }
        RouteTarget target = RouteTarget.valueOfID(getBean().getID());
        try {
            // Reflection needs a public no-arg constructor on the handler class; setInfo must come
            // before route because handlers read the bean through it.
            AbstractRouter router = (AbstractRouter) target.getHandleClass().newInstance();
            router.setInfo(getBean());
            router.route();
        } catch (Exception e) {
            LogUtil.d("routing>>",e.toString());
            showNotice("unsupport!");
        }
    }


}

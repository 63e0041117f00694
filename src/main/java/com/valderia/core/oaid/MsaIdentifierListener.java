/*
 * Gets the device OAID through the MSA identifier SDK and passes it to an IdsCallback. initialize
 * starts the SDK with this object as its listener. Known init error codes are logged and answered
 * at once with an empty string. Otherwise the value comes through OnSupport, which logs it, sends
 * a getOaid event and forwards it.
 */
package com.valderia.core.oaid;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.valderia.core.func.analysis.JMData;
import com.valderia.core.utils.LogUtil;

import java.util.HashMap;

public class MsaIdentifierListener implements IIdentifierListener {
    private IdsCallback callback;

    private final String logTag = MsaIdentifierListener.class.getSimpleName() + "--";

    public MsaIdentifierListener(IdsCallback callback) {
        this.callback = callback;
    }

    public interface IdsCallback {
        void OnIdsAvalid(String oaid);
    }

    private int initMsaSdk(Context context) {
        try {
            int msaCallBackValue = MdidSdkHelper.InitSdk(context, true, this);
            return msaCallBackValue;
        } catch (Exception exception) {
            // Any exception during init becomes 1008615, which initialize logs as a reflection
            // call error.
            return 1008615;
        }
    }

    @Override
    public void OnSupport(boolean b, IdSupplier idSupplier) {
        // With no supplier, callers get an empty string, the same value the init failure cases
        // give.
        if (idSupplier == null) {
            callback.OnIdsAvalid("");
            LogUtil.e("SEAttributeSDK return oaid is null");
            return;
        }

        final String oaid = idSupplier.getOAID();
        // The OAID is reported as an analytics event before the callback runs.
        JMData.onEvent("getOaid", new HashMap(){{put("oaid",oaid);}});
        LogUtil.i("SEAttributeSDK return oaid:" + oaid);

        if(callback != null )callback.OnIdsAvalid(oaid);
    }

    public void initialize(Context context) {
        int callBackValue = initMsaSdk(context);

        LogUtil.i(logTag + "msa callBack value is:" + callBackValue);

        // Only the five listed codes trigger an immediate empty result. For any other value
        // initialize makes no call itself, leaving delivery to OnSupport.
        switch (callBackValue) {
            case 1008610:
                LogUtil.e(logTag + "msa init errorCode--1008610--errorMsg--未知错误");

                callback.OnIdsAvalid("");
                break;
            case 1008611:
                LogUtil.e(logTag + "msa init errorCode--1008611--errorMsg--不支持的设备厂商");

                callback.OnIdsAvalid("");
                break;
            case 1008612:
                LogUtil.e(logTag + "msa init errorCode--1008612--errorMsg--不支持的设备");

                callback.OnIdsAvalid("");
                break;
            case 1008613:
                LogUtil.e(logTag + "msa init errorCode--1008613--errorMsg--加载配置文件出错");

                callback.OnIdsAvalid("");
                break;
            case 1008615:
                LogUtil.e(logTag + "msa init errorCode--1008615--errorMsg--反射调用出错");

                callback.OnIdsAvalid("");
                break;
        }
    }
}

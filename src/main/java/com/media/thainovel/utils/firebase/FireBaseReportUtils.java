/*
 * Lazily creates one shared instance whose constructor fetches the FirebaseAnalytics object from
 * the application context. The report methods only substitute an empty Bundle for a null one. The
 * null check in getInstance is unsynchronized, so concurrent first calls may each construct an
 * instance.
 */
package com.media.thainovel.utils.firebase;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.media.thainovel.MyApplication;

// firebase 统计工具类
public class FireBaseReportUtils
{
    private static volatile FireBaseReportUtils firebase_instance;
    private static FirebaseAnalytics mFirebaseAnalytics;

    public static FireBaseReportUtils getInstance()
    {
        if (firebase_instance == null)
        {
            firebase_instance = new FireBaseReportUtils();
        }
        return firebase_instance;
    }

    private FireBaseReportUtils()
    {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.getContext());
    }

    /**
     * A null bundle is replaced by an empty Bundle local to this call; the one-argument overload
     * routes here with null.
     */
    public void report(String key, Bundle bundle)
    {

        if (bundle == null)
        {
            bundle = new Bundle();
        }
    }

    public void report(String key)
    {
        report(key, null);
    }

}

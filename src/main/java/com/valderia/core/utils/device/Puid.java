package com.valderia.core.utils.device;

import android.content.Context;
import android.provider.Settings;

import com.valderia.core.utils.io.PreferencesUtil;
import com.valderia.core.utils.text.StringUtil;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The SDK's device id. Made once from ANDROID_ID (or at random when there is none), then kept in
 * the SDK preferences, so it stays the same for the life of the install.
 */
public class Puid {

    private static final String KEY_PUID = "valderia_puid";

    private static volatile String puid;

    public static String getPuid(Context context) {
        if (puid != null) {
            return puid;
        }
        synchronized (Puid.class) {
            if (puid == null) {
                String saved = PreferencesUtil.getString(context, KEY_PUID);
                if (StringUtil.isBlank(saved)) {
                    saved = create(context);
                    PreferencesUtil.putString(context, KEY_PUID, saved);
                }
                puid = saved;
            }
        }
        return puid;
    }

    private static String create(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // no ANDROID_ID: fall back to a random id
        }
        UUID uuid;
        if (StringUtil.isBlank(androidId) || "0000000000000000".equals(androidId)) {
            uuid = UUID.randomUUID();
        } else {
            uuid = UUID.nameUUIDFromBytes((context.getPackageName() + ":" + androidId).getBytes(StandardCharsets.UTF_8));
        }
        return uuid.toString().replace("-", "");
    }
}

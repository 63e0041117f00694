/*
 * Stand-in for the LINE login SDK (com.linecorp.linesdk), which no registry serves here: only the members that
 * utils/OtherLoginUtil calls. The login always ends cancelled.
 */
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineApiResponseCode;

public final class LineLoginApi {
    private LineLoginApi() {
    }

    /** Opens the stand-in's login screen, which closes at once as a cancel. */
    public static Intent getLoginIntent(Context context, String channelId) {
        return new Intent(context, LineLoginActivity.class);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        return new LineLoginResult(LineApiResponseCode.CANCEL);
    }
}

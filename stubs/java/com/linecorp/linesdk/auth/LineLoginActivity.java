/*
 * Stand-in for the LINE login SDK (com.linecorp.linesdk), which no registry serves here: only the members that
 * utils/OtherLoginUtil calls. The login always ends cancelled.
 */
package com.linecorp.linesdk.auth;

import android.app.Activity;
import android.os.Bundle;

public class LineLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

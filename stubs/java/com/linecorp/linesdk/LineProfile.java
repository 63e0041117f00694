/*
 * Stand-in for the LINE login SDK (com.linecorp.linesdk), which no registry serves here: only the members that
 * utils/OtherLoginUtil calls. The login always ends cancelled.
 */
package com.linecorp.linesdk;

import android.net.Uri;

public final class LineProfile {
    private final String userId;
    private final String displayName;
    private final Uri pictureUrl;

    public LineProfile(String userId, String displayName, Uri pictureUrl) {
        this.userId = userId;
        this.displayName = displayName;
        this.pictureUrl = pictureUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPictureUrl() {
        return pictureUrl;
    }
}

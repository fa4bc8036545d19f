// Local stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks): see FirebaseDynamicLinks.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

/** The deep link a dynamic link carries. */
public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}

// Local stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks): see FirebaseDynamicLinks.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();
}

// Local stand-in for Firebase Auth (com.google.firebase.auth): see FirebaseAuth.
package com.google.firebase.auth;

import android.net.Uri;

/** The signed-in account: a uid fixed by the provider account, and its profile when known. */
public class FirebaseUser {
    private final String uid;
    private final String displayName;
    private final String photoUrl;

    FirebaseUser(String uid, String displayName, String photoUrl) {
        this.uid = uid;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    /** The "name" claim of a Google ID token; null when the credential carried none. */
    public String getDisplayName() {
        return displayName;
    }

    /** The "picture" claim of a Google ID token; null when the credential carried none. */
    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    String getPhotoUrlString() {
        return photoUrl;
    }
}

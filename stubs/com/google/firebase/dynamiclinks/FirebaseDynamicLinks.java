// Local stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks). The served SDK
// (firebase-dynamic-links 18.0.0) needs an initialized FirebaseApp and the Dynamic Links server,
// which both short-link building (in its final DynamicLink.Builder) and link resolution call, so the
// API the app calls is stood in for here as a whole. Long links are built locally; short links are
// kept in <firebase.stub.dir>/dynamic_links.json (short link -> long link, see
// com.google.firebase.standin.LocalStore), where getDynamicLink finds them again.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.standin.LocalStore;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDynamicLinks {
    private static FirebaseDynamicLinks instance;

    FirebaseDynamicLinks() {
    }

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    /** The deep link of the link that opened the app (the intent's data); null data when none. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        return getDynamicLink(intent == null ? null : intent.getData());
    }

    /**
     * The deep link a dynamic link stands for: a short link built here is looked up, a long link
     * gives its "link" parameter. A link that is neither gives null data.
     */
    public Task<PendingDynamicLinkData> getDynamicLink(Uri dynamicLink) {
        if (dynamicLink == null) {
            return Tasks.forResult(null);
        }
        try {
            Uri longLink = dynamicLink;
            Object stored = readLinks().get(dynamicLink.toString());
            if (stored instanceof String) {
                longLink = Uri.parse((String) stored);
            }
            String deepLink = longLink.isHierarchical() ? longLink.getQueryParameter("link") : null;
            return Tasks.forResult(deepLink == null ? null : new PendingDynamicLinkData(Uri.parse(deepLink)));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    static File linksFile() {
        return new File(LocalStore.dir(), "dynamic_links.json");
    }

    static Map<String, Object> readLinks() throws IOException {
        synchronized (LocalStore.LOCK) {
            Map<String, Object> links = LocalStore.readJsonMap(linksFile());
            return links == null ? new LinkedHashMap<>() : links;
        }
    }
}

// Local stand-in for Firebase Storage (com.google.firebase.storage), which no registry serves
// here. Each object is a file, <firebase.stub.dir>/storage/<object path> (see
// com.google.firebase.standin.LocalStore for the folder), so what one install uploads another
// can download again.
package com.google.firebase.storage;

import android.net.Uri;

/**
 * The bucket. A test seeds an object by writing its file, e.g. storage/public/cross_stitch_2.json
 * for the object "public/cross_stitch_2.json".
 */
public class FirebaseStorage {
    private static FirebaseStorage instance;

    private long maxUploadRetryTimeMillis = 600000;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /** The root of the bucket. */
    public StorageReference getReference() {
        return new StorageReference("");
    }

    /** The reference at an object path such as "users" or "share/userdata/x.js". */
    public StorageReference getReference(String location) {
        return getReference().child(location);
    }

    /**
     * The reference for a download address of the form the app's code builds,
     * https://firebasestorage.googleapis.com/v0/b/&lt;bucket&gt;/o/&lt;URL-encoded object path&gt;?alt=media.
     * The stand-in has one bucket, so the bucket name is not used. Anything else throws
     * IllegalArgumentException.
     */
    public StorageReference getReferenceFromUrl(String fullUrl) {
        Uri uri = Uri.parse(fullUrl);
        java.util.List<String> segments = uri.getPathSegments();
        // getPathSegments decodes each segment, so "public%2Fx.json" comes back as "public/x.json".
        if ("firebasestorage.googleapis.com".equals(uri.getHost()) && segments.size() >= 5
                && "v0".equals(segments.get(0)) && "b".equals(segments.get(1)) && "o".equals(segments.get(3))) {
            StringBuilder path = new StringBuilder();
            for (String segment : segments.subList(4, segments.size())) {
                if (path.length() > 0) {
                    path.append('/');
                }
                path.append(segment);
            }
            return getReference(path.toString());
        }
        throw new IllegalArgumentException("Not a Firebase Storage download address: " + fullUrl);
    }

    /** Kept for the caller; local writes don't retry. */
    public long getMaxUploadRetryTimeMillis() {
        return maxUploadRetryTimeMillis;
    }

    public void setMaxUploadRetryTimeMillis(long maxTransferRetryMillis) {
        this.maxUploadRetryTimeMillis = maxTransferRetryMillis;
    }
}

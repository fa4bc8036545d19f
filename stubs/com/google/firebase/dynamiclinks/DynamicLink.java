// Local stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks): see FirebaseDynamicLinks.
package com.google.firebase.dynamiclinks;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.standin.LocalStore;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;

/** A long dynamic link: the domain prefix with the deep link and the app parameters as query. */
public final class DynamicLink {
    private final Uri uri;

    DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /** The Android app that opens the link; the running app unless a package name is given. */
    public static final class AndroidParameters {
        final String packageName;

        AndroidParameters(String packageName) {
            this.packageName = packageName;
        }

        public static final class Builder {
            private final String packageName;

            public Builder() {
                Context context = LocalStore.appContext();
                this.packageName = context == null ? null : context.getPackageName();
            }

            public Builder(String packageName) {
                this.packageName = packageName;
            }

            public AndroidParameters build() {
                return new AndroidParameters(packageName);
            }
        }
    }

    /** The iOS app that opens the link. */
    public static final class IosParameters {
        final String bundleId;
        final String appStoreId;

        IosParameters(String bundleId, String appStoreId) {
            this.bundleId = bundleId;
            this.appStoreId = appStoreId;
        }

        public static final class Builder {
            private final String bundleId;
            private String appStoreId;

            public Builder(String bundleId) {
                this.bundleId = bundleId;
            }

            public Builder setAppStoreId(String appStoreId) {
                this.appStoreId = appStoreId;
                return this;
            }

            public IosParameters build() {
                return new IosParameters(bundleId, appStoreId);
            }
        }
    }

    public static final class Builder {
        private static final String SUFFIX_CHARS =
                "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        private static final SecureRandom RANDOM = new SecureRandom();

        private Uri link;
        private String domainUriPrefix;
        private AndroidParameters androidParameters;
        private IosParameters iosParameters;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            this.androidParameters = androidParameters;
            return this;
        }

        public Builder setIosParameters(IosParameters iosParameters) {
            this.iosParameters = iosParameters;
            return this;
        }

        /** Throws IllegalArgumentException without a link or a domain prefix. */
        public DynamicLink buildDynamicLink() {
            if (link == null || domainUriPrefix == null || domainUriPrefix.isEmpty()) {
                throw new IllegalArgumentException("A dynamic link needs a link and a domain URI prefix");
            }
            Uri.Builder uri = Uri.parse(domainUriPrefix).buildUpon().path("/")
                    .appendQueryParameter("link", link.toString());
            if (androidParameters != null && androidParameters.packageName != null) {
                uri.appendQueryParameter("apn", androidParameters.packageName);
            }
            if (iosParameters != null) {
                if (iosParameters.bundleId != null) {
                    uri.appendQueryParameter("ibi", iosParameters.bundleId);
                }
                if (iosParameters.appStoreId != null) {
                    uri.appendQueryParameter("isi", iosParameters.appStoreId);
                }
            }
            return new DynamicLink(uri.build());
        }

        /**
         * A new short link under the domain prefix (a random path of six letters and digits) that
         * FirebaseDynamicLinks.getDynamicLink resolves to this link's deep link.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            try {
                String longLink = buildDynamicLink().getUri().toString();
                String prefix = domainUriPrefix.endsWith("/") ? domainUriPrefix : domainUriPrefix + "/";
                Uri shortLink;
                synchronized (LocalStore.LOCK) {
                    Map<String, Object> links = FirebaseDynamicLinks.readLinks();
                    String candidate;
                    do {
                        StringBuilder suffix = new StringBuilder();
                        for (int i = 0; i < 6; i++) {
                            suffix.append(SUFFIX_CHARS.charAt(RANDOM.nextInt(SUFFIX_CHARS.length())));
                        }
                        candidate = prefix + suffix;
                    } while (links.containsKey(candidate));
                    links.put(candidate, longLink);
                    LocalStore.writeJson(FirebaseDynamicLinks.linksFile(), links);
                    shortLink = Uri.parse(candidate);
                }
                ShortDynamicLink result = () -> shortLink;
                return Tasks.forResult(result);
            } catch (IOException | RuntimeException e) {
                return Tasks.forException(e);
            }
        }
    }
}

// Stand-in for the Facebook SDK's login (com.facebook:facebook-login), whose login screen and
// access tokens come from Facebook's servers, which are absent here. LoginManager opens
// com.facebook.login.standin.LoginActivity, which signs in the first Facebook account on the device
// (AccountManager, type "com.facebook.auth.login") with a token fixed by the account; the Firebase
// Auth stand-in turns that token into a local user. The current token lives for the process.
package com.facebook;

import java.util.Date;

public final class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Date expires;

    public AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Date getExpires() {
        return expires;
    }

    public boolean isExpired() {
        return expires != null && new Date().after(expires);
    }
}

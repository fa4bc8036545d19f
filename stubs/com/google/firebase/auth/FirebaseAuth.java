// Local stand-in for Firebase Auth (com.google.firebase.auth), which no registry serves here. It
// signs a local user in for the credential it is given, with no server: the uid is fixed by the
// provider and the account (the "sub" claim of a Google ID token, else the token itself), so the
// same Google or Facebook account gets the same uid on every install. The signed-in user is kept in
// <firebase.stub.dir>/auth/session.json (see com.google.firebase.standin.LocalStore for the
// folder), so it survives restarts until signOut.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.standin.LocalStore;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAuth {
    /** Told on the main looper when it is added, and after every sign-in and sign-out. */
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;

    private final List<AuthStateListener> listeners = new ArrayList<>();

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    private static File sessionFile() {
        return new File(new File(LocalStore.dir(), "auth"), "session.json");
    }

    /** The signed-in user, read from the session file; null when nobody is signed in. */
    public FirebaseUser getCurrentUser() {
        try {
            synchronized (LocalStore.LOCK) {
                Map<String, Object> session = LocalStore.readJsonMap(sessionFile());
                if (session == null || !(session.get("uid") instanceof String)) {
                    return null;
                }
                return new FirebaseUser((String) session.get("uid"),
                        (String) session.get("displayName"), (String) session.get("photoUrl"));
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Signs in the account the credential names and stores it as the current user. A credential
     * without a token fails with FirebaseAuthException "ERROR_INVALID_CREDENTIAL".
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String token = credential.idToken != null && !credential.idToken.isEmpty()
                ? credential.idToken : credential.accessToken;
        if (token == null || token.isEmpty()) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_CREDENTIAL",
                    "The supplied auth credential is empty."));
        }
        String subject = token;
        String name = null;
        String picture = null;
        JSONObject claims = jwtClaims(token);
        if (claims != null && !claims.optString("sub").isEmpty()) {
            subject = claims.optString("sub");
            name = claims.optString("name", null);
            picture = claims.optString("picture", null);
        }
        FirebaseUser user = new FirebaseUser(uidFor(credential.provider, subject), name, picture);
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("uid", user.getUid());
        session.put("provider", credential.provider);
        session.put("displayName", user.getDisplayName());
        session.put("photoUrl", user.getPhotoUrlString());
        try {
            synchronized (LocalStore.LOCK) {
                LocalStore.writeJson(sessionFile(), session);
            }
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        notifyListeners();
        AuthResult result = () -> user;
        return Tasks.forResult(result);
    }

    public void signOut() {
        boolean signedIn;
        synchronized (LocalStore.LOCK) {
            File file = sessionFile();
            signedIn = file.exists();
            file.delete();
        }
        if (signedIn) {
            notifyListeners();
        }
    }

    public void addAuthStateListener(AuthStateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        LocalStore.postMain(() -> listener.onAuthStateChanged(this));
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void notifyListeners() {
        List<AuthStateListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (AuthStateListener listener : copy) {
            LocalStore.postMain(() -> listener.onAuthStateChanged(this));
        }
    }

    /** The claims of a JWT (an ID token), or null when the token is not one. */
    private static JSONObject jwtClaims(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            return new JSONObject(new String(payload, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    /** 28 hex characters of SHA-256("provider:subject"). */
    private static String uidFor(String provider, String subject) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((provider + ":" + subject).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, 28);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

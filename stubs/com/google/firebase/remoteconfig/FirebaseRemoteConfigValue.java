// Local stand-in for Firebase Remote Config (com.google.firebase.remoteconfig): see FirebaseRemoteConfig.
package com.google.firebase.remoteconfig;

/** One parameter's value, kept as text, and where it came from (FirebaseRemoteConfig.VALUE_SOURCE_*). */
public interface FirebaseRemoteConfigValue {
    String asString();

    /**
     * "1", "true", "t", "yes", "y", "on" are true and "0", "false", "f", "no", "n", "off" and "" are
     * false, ignoring case; anything else throws IllegalArgumentException.
     */
    boolean asBoolean();

    int getSource();
}

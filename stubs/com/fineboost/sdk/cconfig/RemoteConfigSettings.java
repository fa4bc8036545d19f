// Stand-in for YiFan (Fineboost)'s com.fineboost.sdk.cconfig.RemoteConfigSettings (the SDK is not
// used here): whether fetched values take effect on their own.
package com.fineboost.sdk.cconfig;

public class RemoteConfigSettings {
    final boolean autoUpdateModeEnabled;

    private RemoteConfigSettings(boolean autoUpdateModeEnabled) {
        this.autoUpdateModeEnabled = autoUpdateModeEnabled;
    }

    public static class Builder {
        private boolean autoUpdateModeEnabled;

        public Builder setAutoUpdateModeEnabled(boolean enabled) {
            autoUpdateModeEnabled = enabled;
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings(autoUpdateModeEnabled);
        }
    }
}

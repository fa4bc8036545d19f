// Stand-in for YiFan (Fineboost)'s com.fineboost.sdk.cconfig.listener.ConfigStatusChangedListener
// (the SDK is not used here). The app implements it without overriding anything, so it declares
// nothing.
package com.fineboost.sdk.cconfig.listener;

public interface ConfigStatusChangedListener {
}

// Stand-in for Umeng's com.umeng.cconfig.listener.OnConfigStatusChangedListener (Umeng remote
// config is not served here).
package com.umeng.cconfig.listener;

public interface OnConfigStatusChangedListener {
    void onFetchComplete();

    void onActiveComplete();
}

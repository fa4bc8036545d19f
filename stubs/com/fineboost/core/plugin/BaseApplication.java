// Stand-in for YiFan (Fineboost)'s com.fineboost.core.plugin.BaseApplication (the SDK is not used
// here): the application base class of the YiFan plugin SDK. There are no plugins to start, so it
// is a plain Application.
package com.fineboost.core.plugin;

import android.app.Application;

public class BaseApplication extends Application {
}

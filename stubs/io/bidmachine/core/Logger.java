// Stand-in for BidMachine's io.bidmachine.core.Logger (the SDK is not used here): warnings go to
// the Android log.
package io.bidmachine.core;

import android.util.Log;

public class Logger {
    private static final String TAG = "BidMachine";

    private Logger() {
    }

    public static void w(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}

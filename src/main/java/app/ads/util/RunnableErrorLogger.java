/*
 * Reports an error as a warning through the BidMachine Logger, passing the throwable.
 */
package app.ads.util;

import io.bidmachine.core.Logger;
import io.bidmachine.internal.utils.LogSafeRunnable;

public abstract class RunnableErrorLogger {
    public static void logError(LogSafeRunnable runnable, Throwable err) {
        Logger.w(err);
    }
}

// Stand-in for BidMachine's io.bidmachine.internal.utils.LogSafeRunnable (the SDK is not used
// here): a task type; the app only names it.
package io.bidmachine.internal.utils;

public abstract class LogSafeRunnable implements Runnable {
}

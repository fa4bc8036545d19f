package ixtafen.sdk.core;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程工厂: 以 "IxtafenSdk-前缀-序号" 命名线程。
 * Named thread factory so SDK threads can be recognized by name.
 */
class IxtafenThreadFactory implements ThreadFactory {
    private final String namePrefix;
    AtomicInteger threadCounter = new AtomicInteger(1);

    /**
     * namePrefix becomes part of the format pattern, so it must not contain %.
     */
    public IxtafenThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        // Numbering starts at 01 for each factory, e.g. IxtafenSdk-Run-01. TaskExecutor checks
        // this prefix to decide whether to run a task inline.
        String name = String.format(Locale.getDefault(), "IxtafenSdk-" + namePrefix + "-%02d", threadCounter.getAndIncrement());
        thread.setName(name);
        return thread;
    }
}

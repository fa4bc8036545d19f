/*
 * Runs tasks on one of two lazily created pools: execute sends them to a shared multi-thread pool,
 * and executeSingle to a one-thread pool that runs them one at a time in arrival order. Both
 * dispatchers instead run the task inline when the calling thread's name starts with "IxtafenSdk",
 * which every IxtafenThreadFactory thread carries, so tasks submitted from those threads do not
 * queue behind others.
 */
package ixtafen.sdk.core;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 任务执行器: 通过线程池并发执行，或通过单线程池串行执行。
 * Thin executor chooser; tasks already on an SDK thread run inline.
 */
public abstract  class TaskExecutor {
    public interface Dispatcher {
        void dispatch(Runnable runnable);
    }

    private static PoolDispatcher primaryExecutor=new PoolDispatcher();
    private static SingleDispatcher singleExecutor = new SingleDispatcher();
    private static Dispatcher fallbackExecutor = null;

    private static class PoolDispatcher implements Dispatcher {
        private static final int coreCount=Runtime.getRuntime().availableProcessors();
        /**
         * For 8 processors this is 17; on 1 processor it is 3, and the Math.max at pool creation
         * raises it to 4.
         */
        private static final int maxThreads=coreCount*2+1;
        private static volatile ThreadPoolExecutor pool;

        @Override
        public void dispatch(Runnable runnable) {
            // Double-checked locking on the volatile field creates the pool once even when several
            // threads dispatch at the same time.
            if (pool == null) {
              synchronized (PoolDispatcher.class) {
               if (pool == null) {
                // Threads beyond the 4 core ones start only once 128 tasks are queued; with the
                // queue full and every thread busy, the default AbortPolicy throws
                // RejectedExecutionException.
                pool = new ThreadPoolExecutor(4, Math.max(maxThreads,4), 3L, TimeUnit.SECONDS, new ArrayBlockingQueue(128), new IxtafenThreadFactory("Run"));
                pool.allowCoreThreadTimeOut(true);
               }
              }
            }
            // Any thread whose name starts with IxtafenSdk, including this pool's own threads,
            // runs the task synchronously on the caller.
            if (Thread.currentThread().getName().startsWith("IxtafenSdk")) {
                runnable.run();
            } else {
                pool.execute(runnable);
            }
        }
    }

    private static class SingleDispatcher implements Dispatcher {
        private static volatile ThreadPoolExecutor singlePool;

        @Override
        public void dispatch(Runnable runnable) {
            if (singlePool == null) {
              synchronized (SingleDispatcher.class) {
               if (singlePool == null) {
                // The unbounded queue means this pool does not reject tasks while running; its one
                // thread ends after 30 idle seconds and a new one starts on the next task.
                singlePool = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new IxtafenThreadFactory("RunSingle"), new ThreadPoolExecutor.CallerRunsPolicy());
                singlePool.allowCoreThreadTimeOut(true);
               }
              }
            }
            if (Thread.currentThread().getName().startsWith("IxtafenSdk")) {
                // Already on an SDK thread; run inline.
                runnable.run();
            } else {
                singlePool.execute(runnable);
            }
        }
    }

    /**
     * Returns primaryExecutor when set, otherwise fallbackExecutor, otherwise null; execute runs
     * the task inline on null.
     */
    public static Dispatcher currentDispatcher() {
        PoolDispatcher poolDispatcher = primaryExecutor;
        if (poolDispatcher != null) {
            return poolDispatcher;
        } else if (fallbackExecutor != null) {
            return fallbackExecutor;
        } else {
            return null;
        }
    }

    public static void execute(Runnable runnable) {
        TaskExecutor.Dispatcher dispatcher = TaskExecutor.currentDispatcher();
        if (dispatcher != null) {
            dispatcher.dispatch(runnable);
        } else {
            runnable.run();
        }
    }

    public static void executeSingle(Runnable runnable) {
        singleExecutor.dispatch(runnable);
    }
}

/*
 * Callback contract in which every method has an empty default body, so an implementer overrides
 * only the events it needs. The nested DefaultImpls class offers static counterparts for nine of
 * the ten methods; onRangeChanged has none. Each counterpart takes the listener as its first
 * argument and has an empty body as well.
 */
package com.ixtafen.notifier;

public interface NotifierListener {
    default void onQueued(int event, Object token, int tokenCount) {
    }

    default void onSent(int event, Object token) {
    }

    default void onTick(int event, int remainingDate) {
    }

    default void onIdle() {
    }

    default void onRetry(int event, int retryCount, int retryDelay) {
    }

    default void onLoad(int taskId, int outcomeCode) {
    }

    default void onBind() {
    }

    default void onEvent(int event, int action) {
    }

    default void onCancel(int event) {
    }

    default void onRangeChanged(int index, int count, int signal) {
    }

    /**
     * Implicitly public and static as an interface member. Its methods do nothing, so calling them
     * has no effect on the listener passed in.
     */
    abstract class DefaultImpls {
        public static void onIdle(NotifierListener listener) {
        }

        public static void onQueued(NotifierListener listener, int event, Object token, int tokenCount) {
        }

        public static void onSent(NotifierListener listener, int event, Object token) {
        }

        public static void onTick(NotifierListener listener, int event, int remainingDate) {
        }

        public static void onRetry(NotifierListener listener, int event, int retryCount, int retryDelay) {
        }

        public static void onLoad(NotifierListener listener, int taskId, int outcomeCode) {
        }

        public static void onEvent(NotifierListener listener, int event, int action) {
        }

        public static void onCancel(NotifierListener listener, int event) {
        }

        public static void onBind(NotifierListener listener) {
        }
    }
}

/*
 * Supplies Gson instances: GsonThreadLocal overrides get to build a new Gson on every call, so
 * nothing is kept per thread.
 */
package ixtafen.sdk.core;

import com.google.gson.Gson;

/**
 * Gson 提供者: 每次调用都返回新的 Gson 实例。
 */
public abstract  class GsonHolder {
    private static class GsonThreadLocal extends ThreadLocal<Gson> {

        @Override
        public Gson get() {
            return new Gson();
        }

    }

    private static final GsonThreadLocal gsonLocal = new GsonThreadLocal();

    public static Gson gson() {
        return gsonLocal.get();
    }
}

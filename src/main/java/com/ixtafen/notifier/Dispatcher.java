package com.ixtafen.notifier;

/**
 * The listener, method and arguments are all passed untyped, as Object.
 */
public interface Dispatcher {
    void dispatch(final Object listener, final Object method, final Object... param);
}

/*
 * Single-method contract that hands a listener, a method object and arguments to an
 * implementation.
 */
package com.ixtafen.notifier;

public interface Dispatcher<T> {
    void dispatch(final T listener, final Object method, final Object... param);
}

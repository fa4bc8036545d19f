/*
 * Holds one generated raw resource id; the private constructor prevents instances.
 */
package com.ixtafen.pool;

public final class R$raw {
    public static final int pool_value_mapping = 2131951639;

    private R$raw() {
    }
}

/*
 * Holds one generated string resource id; the private constructor prevents instances.
 */
package com.ixtafen.pool;

public final class R$string {
    public static final int sp_tag = 2132017997;

    private R$string() {
    }
}

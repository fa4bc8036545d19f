/*
 * Identifier of a single XML resource; not instantiable.
 */
package com.ixtafen.policy;

public final class R$xml {
    public static final int network_security_config = 2132213770;
    private R$xml() {
    }
}

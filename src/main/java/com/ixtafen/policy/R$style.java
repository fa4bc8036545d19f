/*
 * Identifiers of two style resources; cannot be instantiated.
 */
package com.ixtafen.policy;

public final class R$style {
    public static final int EwPolicyFullScreenDialog = 2132083016;
    public static final int PolicyDialog = 2132083116;
    private R$style() {
    }
}

/*
 * Holds raw resource IDs in the 0x7f13 range.
 */
package com.ixtafen.questionnaire2;

public final class R$raw {
    public static final int debugger_display = 0x7f130008;
    public static final int ew_default_config = 0x7f130009;

    private R$raw() {
    }
}

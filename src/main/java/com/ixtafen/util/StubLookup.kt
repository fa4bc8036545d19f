/*
 * Answers every lookup with null, whatever the context or key.
 */
package com.ixtafen.util

import android.content.Context

object StubLookup {
    private var enabled = true

    @JvmStatic
    fun lookup(context: Context, key: String): String? {
        return null
    }
}

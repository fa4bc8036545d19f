/*
 * Looks up string resources by name at runtime and returns an empty string when no string of that
 * name exists.
 */
package com.ixtafen.ads

import android.content.Context
import android.content.res.Resources

internal class StringResolver(context: Context) {
    private val resources: Resources = context.resources
    /**
     * The package is taken from a resource known to exist, and getIdentifier then searches that
     * package.
     */
    private val packageName = resources.getResourcePackageName(R.string.dummy_string)

    fun getStringByName(name: String): String {
        val identifier = resources.getIdentifier(name, "string", packageName)
        // getIdentifier returns 0 when no resource matches.
        return if (identifier == 0) {
            ""
        } else {
            resources.getString(identifier)
        }
    }
}

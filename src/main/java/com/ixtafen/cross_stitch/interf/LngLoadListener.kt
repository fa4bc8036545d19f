/*
 * Two optional hooks, both no-ops by default, so implementers override only what they need.
 */
package com.ixtafen.cross_stitch.interf

interface LngLoadListener {

    fun onGroupLngLoaded() {}

    fun onCategoryLngLoaded() {}

}

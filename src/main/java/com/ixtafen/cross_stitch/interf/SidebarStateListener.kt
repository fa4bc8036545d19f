/*
 * Collapse and expand default to no-ops; the other four members must be implemented, two of them
 * answering Boolean queries.
 */
package com.ixtafen.cross_stitch.interf

import android.view.View

interface SidebarStateListener {

    fun onVideoBarCollapse() {}

    fun onVideoBarExpand() {}

    fun hasVideoBar(): Boolean

    fun readyShowVideo(): Boolean

    fun onUpdateVideoBarContent(contentView: View)

    fun onReward()
}

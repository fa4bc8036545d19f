/*
 * One required callback with no arguments or result.
 */
package com.ixtafen.cross_stitch.interf

interface SidebarOutOfTimeListener {

    fun onOutOfTime()

}

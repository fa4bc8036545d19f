/*
 * Hands an OnHandleWritePermissionListener to the implementer, linking the two permission
 * interfaces.
 */
package com.ixtafen.cross_stitch.interf

interface OnWaitWritePermissionListener {

    fun onWaitWritePermission(listener: OnHandleWritePermissionListener)

}

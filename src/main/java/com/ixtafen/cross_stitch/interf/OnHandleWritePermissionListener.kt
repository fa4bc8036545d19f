/*
 * Takes a request code and an array of grant results, as Android permission results supply them,
 * and answers with a Boolean.
 */
package com.ixtafen.cross_stitch.interf

interface OnHandleWritePermissionListener {

    fun onHandleWritePermission(requestCode: Int, grantResults: IntArray): Boolean

}

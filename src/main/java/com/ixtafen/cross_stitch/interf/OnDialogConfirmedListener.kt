/*
 * One no-argument callback with no result, which implementers must supply themselves.
 */
package com.ixtafen.cross_stitch.interf

interface OnDialogConfirmedListener {

    fun onDialogConfirmed()

}

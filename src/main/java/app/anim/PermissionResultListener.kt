package app.anim

/**
 * Waits for the answer to a runtime permission request that an activity made on its behalf.
 */
interface PermissionResultListener {
    /**
     * True when the result was for this listener and is handled; false passes it on to the
     * activity's default handling.
     */
    fun onPermissionResult(requestCode: Int, grantResults: IntArray): Boolean
}

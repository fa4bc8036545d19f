package app.anim

/**
 * An activity that hands the answer of its next storage permission request to a listener (a popup
 * or helper that asked for the permission through it).
 */
interface StorageRequester {
    fun setPermissionListener(listener: PermissionResultListener)
}

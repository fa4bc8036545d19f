/*
 * Attaches a suppressed exception to a cause, using Throwable.addSuppressed when the API level is
 * 19 or above and otherwise deferring to SuppressHelper.
 */
package app.compat

import util.suppress.SuppressHelper

abstract class ThrowableCompat:SuppressHelper() {
    private object SdkVersion {
        @JvmField
        val sdkInt: Int? = run {
            // Reads Build.VERSION.SDK_INT by reflection, so the value is null when the class or
            // field is absent or the value is not a positive Int.
            val clazz = runCatching { Class.forName("android.os.Build\$VERSION") }.getOrNull()
            val field = runCatching { clazz?.getField("SDK_INT") }.getOrNull()
            val v = runCatching { field?.get(null) }.getOrNull()
            (v as? Int)?.takeIf { it > 0 }
        }
    }

    private fun isAtLeastSdk(api: Int): Boolean {
        val sdk = SdkVersion.sdkInt ?: return true // 未知 SDK 时视为满足
        return sdk >= api
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isAtLeastSdk(19)) {
            // API 19+：走原生 suppressed
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }
}

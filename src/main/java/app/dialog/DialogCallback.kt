package app.dialog

/**
 * Told when one of the app's dialogs reports an action (a button, a chosen item). The action code
 * says which (17 redeem with the typed code, 18 the redeem tip, 14 log in, ...); args carry its
 * data. Dialogs built on BaseDialogBuilder2 report through onDialogAction, the others through
 * onAction; each forwards to the other, so an implementation overrides one of the two.
 */
interface DialogCallback {
    /** True when the action was handled. */
    fun onDialogAction(action: Int, vararg args: Any?): Boolean {
        @Suppress("UNCHECKED_CAST")
        return onAction(action, *(args as Array<out Any>))
    }

    fun onAction(action: Int, vararg args: Any): Boolean = onDialogAction(action, *args)
}

package policy

/** Hears the user's answer in the privacy-policy dialog. */
interface OnPolicyListener {
    fun onAccept()

    fun onExit()
}

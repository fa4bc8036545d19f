package app.events

/** Told when the remote config has new values. */
interface ListenerNotifier {
    fun notifyListeners()
}

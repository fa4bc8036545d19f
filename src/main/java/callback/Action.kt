package callback

/**
 * A callback without arguments or result (the questionnaire adapter's action after a submit).
 */
typealias Action = () -> Unit

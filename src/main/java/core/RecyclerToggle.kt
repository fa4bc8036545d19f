package core

/**
 * A question that can be marked as necessary in the list: the adapter switches the mark on when
 * submit finds the question unanswered and off once a choice is checked.
 */
interface RecyclerToggle {
    val isRecyclerEnabled: Boolean

    fun setRecyclerEnabled(enable: Boolean)
}

package com.ixtafen.img_loader.thread

/**
 * How soon a pooled task runs: a higher [value] runs first; among tasks of one priority, [order]
 * true runs the oldest first, false the newest.
 */
enum class Priority(val value: Int, val order: Boolean) {
    RUN_NOW(100, true),
    LOCAL_IMG_TASK(80, false),
    FIREBASE_TASK(60, true),
    HTTP_TASK(50, true),
    HTTP_IMG_TASK(40, false)
}

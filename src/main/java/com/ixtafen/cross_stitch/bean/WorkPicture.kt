/*
 * Pairs a work with its picture and treats two pairs as equal when their works are equal, whatever
 * their pictures.
 */
package com.ixtafen.cross_stitch.bean

import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.cross_stitch.database.model.Work

/**
 * 作品和图片的简易结合体
 */
class WorkPicture(val work: Work, val picture: Picture) {
    /**
     * 用于比较是否同一作品
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        return when (other) {
            is WorkPicture -> work == other.work
            is Work -> work == other
            else -> super.equals(other)
        }
    }

    /**
     * Hashes the work alone to match equals, which ignores the picture.
     */
    override fun hashCode(): Int = work.hashCode()
}

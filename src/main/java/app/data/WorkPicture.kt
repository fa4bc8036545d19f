/*
 * Pairs a work with its picture while taking its identity from the work alone: equality and
 * hashing use only the work.
 */
package app.data

import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.cross_stitch.database.model.Work

class WorkPicture(val work: Work, val picture: Picture){

    override fun equals(other: Any?): Boolean {
        return when(other){
            null -> false
            is WorkPicture -> work == other.work
            is Work -> work == other
            else -> super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return work.hashCode()
    }


}

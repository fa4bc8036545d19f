/*
 * Shows the stored works from DB.WORKS and creates holders whose clicks come back to this
 * adapter's onClick. Insertions reported by the list go through insertItem, which also calls an
 * optional callback set with setInsertCallback.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.PictureItemBinding
import app.data.WorkPicture
import app.ui.holder.WorkViewHolder
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.notifier.NotifierListener
import com.ixtafen.util.MainHandler

class WorksAdapter(private val context: Context) : NotifyListAdapter(DB.WORKS), NotifierListener {
    private var insertCallback: (() -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkViewHolder {
        return WorkViewHolder(PictureItemBinding.inflate(LayoutInflater.from(context), parent, false)).apply {
            setClickListener(this@WorksAdapter)
        }
    }

    /**
     * Runs through MainHandler; if the adapter is empty at that moment, neither the insertion
     * notice nor the callback fires.
     */
    fun insertItem(position: Int, value: WorkPicture) {
        MainHandler.post {
            if (itemCount <= 0) return@post
            notifyItemInserted(position)
            insertCallback?.invoke()
        }
    }

    fun setInsertCallback(callback: (() -> Unit)?) {
        insertCallback = callback
    }

    /**
     * Casts the list's value to WorkPicture, so a value of any other type fails here.
     */
    override fun onSent(position: Int, value: Any) = insertItem(position, value as WorkPicture)

}

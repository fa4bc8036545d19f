/*
 * Shows a list of Picture objects in a RecyclerView and keeps rows current by listening to
 * DB.pictureNotify while attached. A change notice reaches dispatch, which finds the picture's
 * position with indexOf and posts a notifyItemChanged whose payload is built from the notice's
 * params. View holders are created with this adapter as click listener and with three shared size
 * icons. The listener is removed on detach or through unregisterNotifier.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.PictureItemBinding
import app.data.PayloadFlag
import app.ui.holder.PictureViewHolder
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.notifier.Dispatcher
import com.ixtafen.util.MainHandler
import com.inapp.cross.stitch.R

class PictureAdapter(
        private val context: Context,
        private val list: ArrayList<Picture>
) : ClickableListAdapter(), Dispatcher<Picture> {
    /**
     * Slots 0, 1 and 2 hold ic_s, ic_mid and ic_l; they are loaded once and shared by every
     * holder, which picks one from rows times columns.
     */
    private val drawables = arrayOfNulls<Drawable>(3).apply {
        for (i in 0..2) {
            val d = when (i) {
                0 -> ResourcesCompat.getDrawable(context.resources, R.drawable.ic_s, context.theme)
                1 -> ResourcesCompat.getDrawable(context.resources, R.drawable.ic_mid, context.theme)
                else -> ResourcesCompat.getDrawable(context.resources, R.drawable.ic_l, context.theme)
            }
            // setCompoundDrawables does not size drawables itself, so bounds are set to the
            // intrinsic size here; a missing resource leaves a null slot.
            d?.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
            set(i, d)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Picture {
        return list[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureViewHolder {
        val binding = PictureItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return PictureViewHolder(binding, drawables).apply { setClickListener(this@PictureAdapter) }
    }

    fun unregisterNotifier(){
        DB.pictureNotify.removeListener(this)
    }

    fun onPictureChanged(picture: Picture, tag: Any?, vararg params: Any?) {
        // indexOf relies on Picture equality, and a picture not in this list (-1) is ignored; the
        // position is taken before the notify is posted through MainHandler.
        list.indexOf(picture).takeIf { it >= 0 }?.let { position ->
            MainHandler.post { notifyChangedDeferred(params, this, position) }
        }
    }

    /**
     * No params gives a full rebind; an Int first param becomes the payload, wrapped into
     * PayloadFlag when a Point follows; any other first param also gives a full rebind. Example:
     * params (2, Point(40, 30)) yields PayloadFlag(2, Point(40, 30)).
     */
    private fun notifyChangedDeferred(params: Array<out Any?>, adapter: PictureAdapter, position: Int) {
        if (params.isEmpty()) return adapter.notifyItemChanged(position)
        params[0].let { p0 ->
            if (p0 is Int) {
                if (params.size > 1 && params[1] is Point) {
                    adapter.notifyItemChanged(position, PayloadFlag(p0, params[1] as Point))
                } else {
                    adapter.notifyItemChanged(position, p0)
                }
            } else {
                adapter.notifyItemChanged(position)
            }
        }
    }

    /**
     * Registration follows attachment, so detaching removes it again.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        DB.pictureNotify.addListener(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        DB.pictureNotify.removeListener(this)
    }

    /**
     * Dispatcher entry point, forwarding the notice unchanged.
     */
    override fun dispatch(data: Picture, tag: Any?, vararg params: Any?) {
        onPictureChanged(data, tag, *params)
    }

}

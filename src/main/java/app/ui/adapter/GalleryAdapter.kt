/*
 * Lists gallery pictures. It passes DB.GALLERIES to NotifyListAdapter, inflates each row as an
 * ItemGalleryBinding inside a PictureHolder whose clicks go to this adapter, and narrows inherited
 * items to Picture.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.notifier.NotifierListener
import app.binding.ItemGalleryBinding
import app.ui.holder.PictureHolder

class GalleryAdapter(private val context: Context) : NotifyListAdapter(DB.GALLERIES), NotifierListener {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureHolder {
        val binding = ItemGalleryBinding.inflate(LayoutInflater.from(context), parent, false)
        return PictureHolder(binding).also { holder -> holder.setClickListener(this@GalleryAdapter) }
    }

    /**
     * A null item stays null, while a non-null item that is not a Picture throws
     * ClassCastException.
     */
    override fun getItem(position: Int): Picture? = super.getItem(position) as Picture?
}

/*
 * Binds a Picture into a gallery cell by handing its finalView and the image view to BitmapLoader
 * as a LocalImageTask. The image view carries both the holder tag and the click listener, so a
 * shared listener can map a clicked image back to this holder.
 */
package app.ui.holder

import android.view.View
import com.ixtafen.cross_stitch.database.model.Picture
import com.inapp.cross.stitch.R
import app.binding.ItemGalleryBinding
import imageutil.BitmapLoader
import image.load.LocalImageTask

class PictureHolder(private val binding: ItemGalleryBinding) : BaseViewHolder(binding.root) {

    init {
        binding.image.setTag(R.id.holder_tag, this)
    }

    override fun bindItem(item: Any?, vararg payloads: Any?) {
        bind(item as Picture, *payloads)
    }

    override fun setClickListener(listener: View.OnClickListener) {
        binding.image.setOnClickListener(listener)
    }

    fun bind(data: Picture, vararg payloads: Any?) {
        BitmapLoader.load(
            LocalImageTask(data.finalView, binding.image)
        )
    }
}

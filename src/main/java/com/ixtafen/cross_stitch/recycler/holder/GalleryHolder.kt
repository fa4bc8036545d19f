/*
 * Binds one saved picture into a gallery cell: the image view gets this holder as a tag so a
 * shared click listener can find it, and binding passes the picture's finalView path and the view
 * to ImageLoader.
 */
package com.ixtafen.cross_stitch.recycler.holder

import android.view.View
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.cross_stitch.databinding.ItemGalleryBinding
import com.ixtafen.cross_stitch.widget.AdjustImageView
import com.ixtafen.img_loader.ImageLoader
import com.ixtafen.img_loader.runnable.LocalImgRunnable

class GalleryHolder(val mBinding: ItemGalleryBinding) : BaseHolder<Picture>(mBinding.root) {

    init {
        // Click handlers can read the holder back from the view under R.id.holder_tag.
        mBinding.image.setTag(R.id.holder_tag, this)
    }

    override fun setOnClickListener(listener: View.OnClickListener) {
        mBinding.image.setOnClickListener(listener)
    }

    override fun onBindData(data: Picture, vararg args: Any) {
        val path = data.finalView
        val iv: AdjustImageView = mBinding.image
        ImageLoader.bindBitmap(LocalImgRunnable(path, iv))
    }
}

/*
 * Binds a WorkPicture to the same cell layout used for pictures. A full bind sizes the frame from
 * the picture, sets the sync badge and starts a WorkImageLoader. A partial bind refreshes the
 * badge for bit 1 and reloads the image for bit 2, and both may apply together.
 */
package app.ui.holder

import android.view.View
import app.billing.BillingFacade
import app.binding.PictureItemBinding
import app.data.WorkPicture
import app.image.WorkImageLoader
import com.ixtafen.cross_stitch.DebugItems
import com.inapp.cross.stitch.R
import imageutil.BitmapLoader

class WorkViewHolder(private val binding: PictureItemBinding) : BaseViewHolder(binding.root) {
    /**
     * Tagging both click targets lets a listener reach this holder from either.
     */
    init {
        binding.more.setTag(R.id.holder_tag, this)
        binding.mask.setTag(R.id.holder_tag, this)
    }

    override fun bindItem(data: Any?, vararg params: Any?) {
        bindWork(data as WorkPicture,*params)
    }

    override fun bindPartial(data: Any?, code: Int, vararg params: Any?) {
        bindPartial(data as WorkPicture, code, *params)
    }

    override fun setClickListener(listener: View.OnClickListener) {
        binding.more.setOnClickListener(listener)
        binding.mask.setOnClickListener(listener)
    }

    fun bindWork(work: WorkPicture, vararg params: Any?) {
        // Zero rows or columns size the frame 1 x 1 rather than 0.
        if (work.picture.rows == 0 || work.picture.columns == 0) {
            binding.frame.setSize(1, 1)
        } else {
            binding.frame.setSize(work.picture.columns, work.picture.rows)
        }

        // With flag 4096 the badge shows, selected by flag 64; otherwise, when
        // BillingFacade.isPremium is true and flag 64 is set, it shows selected. An initialized
        // DebugItems hides it in both cases.
        if (work.work.hasFlag(4096) && !DebugItems.getInitialized()) {
            binding.picSync.visibility = View.VISIBLE
            binding.picSync.isSelected = work.work.hasFlag(64)
        } else if (BillingFacade.isPremium && work.work.hasFlag(64) && !DebugItems.getInitialized()) {
            binding.picSync.visibility = View.VISIBLE
            binding.picSync.isSelected = true
        } else {
            binding.picSync.visibility = View.GONE
        }
        BitmapLoader.load(WorkImageLoader(work.work, binding.img, binding.frame))
    }

    /**
     * The bits are checked independently, so code 3 updates the badge and also reloads the image.
     */
    fun bindPartial(work: WorkPicture, code: Int, vararg params: Any?) {
        if (hasFlag2(code, 1)) {
            if (work.work.hasFlag(4096) && !DebugItems.getInitialized()) {
                binding.picSync.visibility = View.VISIBLE
                binding.picSync.isSelected = work.work.hasFlag(64)
            } else if (BillingFacade.isPremium && work.work.hasFlag(64) && !DebugItems.getInitialized()) {
                binding.picSync.visibility = View.VISIBLE
                binding.picSync.isSelected = true
            } else {
                binding.picSync.visibility = View.GONE
            }
        }

        if (hasFlag2(code, 2)) {
            BitmapLoader.load(WorkImageLoader(work.work, binding.img, binding.frame))
        }
    }

    companion object
}

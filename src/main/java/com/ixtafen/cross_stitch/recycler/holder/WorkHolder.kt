/*
 * Binds a WorkPicture to the item_picture cell. The picture's columns and rows set the aspect
 * ratio, or 1:1 when either is zero, and the work sets the sync badge and feeds the
 * WorkImageRunnable thumbnail. onUpdateData redraws the badge, the thumbnail or both, as its two
 * bit flags ask.
 */
package com.ixtafen.cross_stitch.recycler.holder

import android.view.View

import com.ixtafen.base.billing.Billing
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.TestConfig
import com.ixtafen.cross_stitch.bean.WorkPicture
import com.ixtafen.cross_stitch.databinding.ItemPictureBinding
import com.ixtafen.cross_stitch.img_loader.WorkImageRunnable
import com.ixtafen.img_loader.ImageLoader

class WorkHolder(private val mBinding: ItemPictureBinding)
    : BaseHolder<WorkPicture>(mBinding.root) {

    companion object {
        /**
         * Independent bits: flags 3 redraws both the badge and the thumbnail.
         */
        const val UPDATE_SYNC_STATE = 1
        const val UPDATE_FILL_STATE = 1.shl(1)
    }

    init {
        mBinding.more.setTag(R.id.holder_tag, this)
        mBinding.mask.setTag(R.id.holder_tag, this)
    }

    override fun setOnClickListener(listener: View.OnClickListener) {
        mBinding.more.setOnClickListener(listener)
        mBinding.mask.setOnClickListener(listener)
    }

    override fun onBindData(data: WorkPicture, vararg args: Any) {
        if (data.picture.rows != 0 && data.picture.columns != 0) {
            mBinding.adjustSize.setSize(data.picture.columns, data.picture.rows)
        } else {
            mBinding.adjustSize.setSize(1, 1)
        }

        // Sync badge shows for works with flag 4096, or for subscribers when flag 64 is set
        if (data.work.hasFlag(4096) && !TestConfig.shouldHide) {
            mBinding.picSync.visibility = View.VISIBLE
            mBinding.picSync.isSelected = data.work.hasFlag(64)
        } else if (Billing.isSubscribeUser() && data.work.hasFlag(64) && !TestConfig.shouldHide) {
            mBinding.picSync.visibility = View.VISIBLE
            mBinding.picSync.isSelected = true
        } else {
            mBinding.picSync.visibility = View.GONE
        }

        ImageLoader.bindBitmap(WorkImageRunnable(
                data.work,
                mBinding.img,
                mBinding.adjustSize
        ))
    }

    override fun onUpdateData(data: WorkPicture, flags: Int, vararg args: Any) {
        if (hasFlag(flags, UPDATE_SYNC_STATE)) {
            if (data.work.hasFlag(4096) && !TestConfig.shouldHide) {
                mBinding.picSync.visibility = View.VISIBLE
                mBinding.picSync.isSelected = data.work.hasFlag(64)
            } else if (Billing.isSubscribeUser() && data.work.hasFlag(64) && !TestConfig.shouldHide) {
                mBinding.picSync.visibility = View.VISIBLE
                mBinding.picSync.isSelected = true
            } else {
                mBinding.picSync.visibility = View.GONE
            }
        }

        // Only the thumbnail is reloaded; the aspect ratio set at bind time stays.
        if (hasFlag(flags, UPDATE_FILL_STATE)) {
            ImageLoader.bindBitmap(WorkImageRunnable(
                    data.work,
                    mBinding.img,
                    mBinding.adjustSize
            ))
        }
    }
}

/*
 * Binds a picture group into a list cell: name, picture count, price badge, cover image and a
 * "new" or "recommended" tag. onBindData fills every field, while onUpdateData redraws only the
 * parts selected by the bit flags in the companion object. Both methods expect a Boolean as the
 * first extra argument, which decides whether the recommended tag shows. In debug builds a long
 * press shows the bound group code.
 */
package com.ixtafen.cross_stitch.recycler.holder

import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import com.ixtafen.base.billing.Billing
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.database.model.Group
import com.ixtafen.cross_stitch.databinding.ItemGroupBinding
import com.ixtafen.cross_stitch.helper.LngHelper
import com.ixtafen.cross_stitch.img_loader.GroupImageRunnable
import com.ixtafen.cross_stitch.util.StringUtil
import com.ixtafen.img_loader.ImageLoader
import com.ixtafen.util.DateUtil
import com.ixtafen.util.VersionInfo

class GroupHolder(private val mBinding: ItemGroupBinding) : BaseHolder<Group>(mBinding.root) {
    companion object {
        /**
         * Flags combine with or: OPEN_STATE_CHANGE or UPDATE_GROUP_MAME is 4 or 16 = 20.
         * SUB_STATE_CHANGE has the same value as UNLOCK_STATE_CHANGE, so either one runs the
         * unlock branch.
         */
        const val UNLOCK_STATE_CHANGE = 0x1 shl 0
        const val SUB_STATE_CHANGE = 0x1 shl 0
        const val OPEN_STATE_CHANGE = 0x1 shl 2
        const val UPDATE_COVER = 0x1 shl 3
        const val UPDATE_GROUP_MAME = 0x1 shl 4
    }
    /**
     * Kept only for the debug long-press toast.
     */
    private var code: Long = 0

    init {
        mBinding.mask.setTag(R.id.holder_tag, this)
    }

    override fun setOnClickListener(listener: View.OnClickListener) {
        mBinding.mask.setOnClickListener(listener)
        if (VersionInfo.getDEBUG()) {
            mBinding.mask.setOnLongClickListener { v ->
                Toast.makeText(v.context, "click " + code, Toast.LENGTH_SHORT).show()
                // Returning false leaves the long press unconsumed.
                false
            }
        }
    }

    override fun onBindData(data: Group, vararg args: Any) {
        code = data.code

        // The name is looked up by the group code cast to Int; codes not in the map show the
        // localized "other" text.
        val name = LngHelper.getGroupMap()[data.code.toInt()] ?: itemView.resources.getString(R.string.other)
        mBinding.nameText.text = name

        // Recently published groups without flags 256 and 1 get the "new" tag
        if (data.actualVisibleDate + 4 > DateUtil.getTodayNum(itemView.context)
            && !data.hasFlag(256)
            && !data.hasFlag(1)) {
            // For example, a group visible from day 100 keeps the tag while today's number is 103
            // or lower (104 > 103) and loses it on day 104.
            mBinding.newTag.visibility = View.VISIBLE
            mBinding.newTag.setImageResource(R.drawable.ic_tag_new)
        } else {
            // A call with no extra arguments throws here, as does one whose first argument is not
            // a Boolean.
            if (args[0] as Boolean) {
                mBinding.newTag.visibility = View.VISIBLE
                mBinding.newTag.setImageResource(R.drawable.ic_tag_recommened)
            } else {
                mBinding.newTag.visibility = View.GONE
            }
        }
        mBinding.infoText.text = itemView.resources.getString(R.string.pictures, data.size)

        // The price badge shows only when the group is locked and the user has no subscription.
        if (!data.isUnlock && !Billing.isSubscribeUser()) {
            mBinding.priceText.visibility = View.VISIBLE
            mBinding.priceText.text = StringUtil.changeIntToString(data.price)
        } else {
            mBinding.priceText.visibility = View.GONE
        }
        val iv: AppCompatImageView = mBinding.img
        ImageLoader.bindBitmap(GroupImageRunnable(data, iv))
    }

    override fun onUpdateData(data: Group, flags: Int, vararg args: Any?) {
        if (hasFlag(flags, UNLOCK_STATE_CHANGE)) {
            if (!data.isUnlock && !Billing.isSubscribeUser()) {
                mBinding.priceText.visibility = View.VISIBLE
                mBinding.priceText.text = StringUtil.changeIntToString(data.price)
            } else {
                mBinding.priceText.visibility = View.GONE
            }
        }
        if (hasFlag(flags, OPEN_STATE_CHANGE)) {
            // This redraws only the recommended tag, so during an update it can replace a "new"
            // tag that onBindData had set.
            if (args[0] as Boolean) {
                mBinding.newTag.visibility = View.VISIBLE
                mBinding.newTag.setImageResource(R.drawable.ic_tag_recommened)
            } else {
                mBinding.newTag.visibility = View.GONE
            }
        }
        if (hasFlag(flags, UPDATE_GROUP_MAME)) {
            val name = LngHelper.getGroupMap()[data.code.toInt()] ?: itemView.resources.getString(R.string.other)
            mBinding.nameText.text = name
        }
    }
}

/*
 * Binds a Group card with its localized name, a new or recommended tag, the picture count, the
 * price and the cover image. bind fills every view, while bindPartial refreshes only the parts
 * selected by payloadType, so a change to the price, tag or name does not reload the cover. The
 * group code is kept for a long-click toast that exists only in debug builds.
 */
package app.ui.holder

import android.view.View
import android.widget.Toast
import com.ixtafen.cross_stitch.database.model.Group
import com.ixtafen.util.AppInfo
import com.ixtafen.util.TimeUtils
import com.inapp.cross.stitch.R
import app.billing.BillingFacade
import app.binding.ItemGroupBinding
import app.image.GroupCoverTarget
import app.promotion.LanguageConfig
import app.util.ThousandsFormatter
import imageutil.BitmapLoader

class GroupHolder(private val binding: ItemGroupBinding) : BaseViewHolder(binding.root) {

    /**
     * Set on every full bind, so the toast shows the group currently on screen.
     */
    private var groupCode: Long = 0

    init {
        binding.mask.setTag(R.id.holder_tag, this)
    }

    override fun bindItem(item: Any?, vararg payloads: Any?) {
        bind(item as Group, *payloads)
    }

    override fun bindPartial(item: Any?, payloadType: Int, vararg payloads: Any?) {
        bindPayload(item as Group, payloadType, *payloads)
    }

    override fun setClickListener(listener: View.OnClickListener) {
        binding.mask.setOnClickListener(listener)
        if (AppInfo.debugEnabled) {
            binding.mask.setOnLongClickListener(this::onLongClick)
        }
    }

    fun bind(data: Group, vararg payloads: Any?) {
        groupCode = data.code
        // The name comes from LanguageConfig.groupNames, keyed by the code as an Int; a missing or
        // non-text entry shows the generic other string.
        binding.nameText.text = LanguageConfig.groupNames.get(data.code.toInt()) as? CharSequence
            ?: itemView.resources.getString(R.string.other)

        // The new tag shows only while today is before the visible date plus 4, and only if
        // neither flag 256 nor flag 1 is set. With a visible day of 100, it shows on day 103 but
        // not on day 104.
        val date = data.actualVisibleDate + 4
        val today = TimeUtils.getDay(itemView.context)
        if (date > today && !data.hasFlag(256) && !data.hasFlag(1)) {
            binding.newTag.visibility = View.VISIBLE
            binding.newTag.setImageResource(R.drawable.ic_tag_new)
        } else {
            // Otherwise payloads[0] must be a Boolean, which chooses between the recommended tag
            // and no tag.
            if (payloads[0] as Boolean) {
                binding.newTag.visibility = View.VISIBLE
                binding.newTag.setImageResource(R.drawable.ic_tag_recommened)
            } else {
                binding.newTag.visibility = View.GONE
            }
        }

        binding.infoText.text = itemView.resources.getString(R.string.pictures, data.size)
        // Unlocked groups and premium users see no price.
        if (data.isUnlock || BillingFacade.isPremium) {
            binding.priceText.visibility = View.GONE
        } else {
            binding.priceText.visibility = View.VISIBLE
            binding.priceText.text = ThousandsFormatter.formatThousands(data.price)
        }

        BitmapLoader.load(GroupCoverTarget(data, binding.img))
    }

    fun bindPayload(data: Group, payloadType: Int, vararg payloads: Any?) {
        // Each hasFlag2 check is independent: 1 refreshes the price, 4 the tag and 16 the name, so
        // one call can refresh several parts.
        if (hasFlag2(payloadType, 1)) {
            if (data.isUnlock || BillingFacade.isPremium) {
                binding.priceText.visibility = View.GONE
            } else {
                binding.priceText.visibility = View.VISIBLE
                binding.priceText.text = ThousandsFormatter.formatThousands(data.price)
            }
        }

        if (hasFlag2(payloadType, 4)) {
            // Unlike bind, this tag refresh skips the new-date rule and relies on payloads[0]
            // alone.
            if (payloads[0] as Boolean) {
                binding.newTag.visibility = View.VISIBLE
                binding.newTag.setImageResource(R.drawable.ic_tag_recommened)
            } else {
                binding.newTag.visibility = View.GONE
            }
        }

        if (hasFlag2(payloadType, 16)) {
            binding.nameText.text = LanguageConfig.groupNames.get(data.code.toInt()) as? CharSequence
                ?: itemView.resources.getString(R.string.other)
        }
    }

    private fun onLongClick(view: View): Boolean {
        Toast.makeText(view.context, "click $groupCode", Toast.LENGTH_SHORT).show()
        // Returning false leaves the long click unconsumed.
        return false
    }

    companion object {
    }
}

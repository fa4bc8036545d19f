/*
 * Landscape form of the category unlock dialog, which UnlockCategoryDialog.factory builds when the
 * device is not in portrait. It shares that factory's entry. It stores its Group in argument slot
 * 4 on save and rebinds from that slot on restore. Each button click passes an action code to
 * callback, then the dialog is dismissed through the entry's fragment.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.binding.DialogUnlockCategoryLandBinding
import app.image.GroupCoverTarget
import app.promotion.LanguageConfig
import app.promotion.UserManager
import app.util.ThousandsFormatter
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.cross_stitch.database.model.Group
import com.ixtafen.util.ClickThrottle
import com.inapp.cross.stitch.R
import imageutil.BitmapLoader

class LandUnlockDialog(context: Context) : BaseDialog2(context), View.OnClickListener {

    private lateinit var group: Group
    private val binding = DialogUnlockCategoryLandBinding.inflate(layoutInflater)

    init {
        binding.priceButton.setOnClickListener(this)
        binding.addCoins.setOnClickListener(this)
        binding.cancel.setOnClickListener(this)
        binding.sub.setOnClickListener(this)
        // INVISIBLE rather than GONE keeps the button's space in the layout when show_subscribe is
        // false (its default is true).
        if (!EwConfigSDK.getBoolean("show_subscribe", true)) {
            binding.sub.visibility = View.INVISIBLE
        }

        // The width is 750 dp in pixels, for example 1500 px at density 2.0, and the height wraps
        // the content.
        setContentView(binding.root, ViewGroup.LayoutParams((750 * context.resources.displayMetrics.density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun getDialog2(): Dialog = this

    override fun saveState(): Bundle? {
        val entry = UnlockCategoryDialog.factory
        entry.args[4] = group
        return super.saveState()
    }

    /**
     * A missing key counts as true. Only a bundle that explicitly holds false, as written by
     * UnlockCategoryDialog.startCoinsAnimation, makes this return false and skip rebinding.
     */
    override fun restoreState(bundle: Bundle?): Boolean {
        // not shown again once the coins animation has been started
        return if (bundle != null && !bundle.getBoolean("canShowLandDialogTag", true)) {
            false
        } else {
            (UnlockCategoryDialog.factory.args[4] as? Group)?.run {
                bindGroup(this)
            }
            super.restoreState(bundle)
            true
        }
    }

    override val dialogTag get() = UnlockCategoryDialog.factory

    fun bindGroup(group: Group) {
        this.group = group
        BitmapLoader.load(GroupCoverTarget(group, binding.image))
        binding.totalCoins.text = ThousandsFormatter.formatThousands(UserManager.coins)
        binding.pictureNum.text = context.getString(R.string.pictures, group.size)
        binding.price.text = ThousandsFormatter.formatThousands(group.price)
        // Any name that is not a CharSequence, null included, falls back to the generic other
        // label.
        binding.categoryName.text = (LanguageConfig.groupNames.get(group.code.toInt()) as? CharSequence
            ?: context.getString(R.string.other))
    }

    override fun onClick(view: View?) {
        if (ClickThrottle.isFastClick(0)) return
        when (view) {
            binding.priceButton -> {
                callback?.onDialogAction(13)
            }
            binding.addCoins -> {
                callback?.onDialogAction(2)
            }
            binding.sub -> {
                callback?.onDialogAction(1)
            }
        }
        // This runs for every click that passes the throttle, so cancel just dismisses. The price
        // button also closes at once, with no coins animation as in the portrait dialog.
        dialogTag.getFragment()?.dismissSafely()
    }
}

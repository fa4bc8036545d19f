/*
 * Binds a Picture to a grid cell: a full bind sets the controls, size label and icon and the frame
 * aspect, then starts an image load, while a partial bind updates one aspect chosen by a bit code.
 * sizeUnknown records whether the frame still holds the 1 x 1 placeholder, so size payloads (codes
 * 2 and 4) resize only such a frame. Pictures with no recentId show the size label. Pictures with
 * one show the more and thread controls and a sync badge driven by the loaded work's flags.
 */
package app.ui.holder

import android.graphics.Point
import android.graphics.drawable.Drawable
import android.view.View
import app.binding.PictureItemBinding
import app.image.PictureImageTask
import com.ixtafen.cross_stitch.DebugItems
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.model.Picture
import com.inapp.cross.stitch.R
import imageutil.BitmapLoader

class PictureViewHolder(
        private val binding: PictureItemBinding,
        private val drawables: Array<Drawable?>
) : BaseViewHolder(binding.root) {
    /**
     * True before any bind and whenever the frame was set to the 1 x 1 placeholder.
     */
    private var sizeUnknown = true

    companion object {
    }

    /**
     * Tagging the more and mask views as well lets a listener find this holder from whichever of
     * them was clicked.
     */
    init {
        binding.more.setTag(R.id.holder_tag, this)
        binding.mask.setTag(R.id.holder_tag, this)
    }

    override fun bindItem(data: Any?, vararg params: Any?) {
        bindPicture(data as Picture,*params)
    }

    override fun bindPartial(data: Any?, code: Int, vararg params: Any?) {
        bindPartial(data as Picture, code, *params)
    }

    override fun setClickListener(listener: View.OnClickListener) {
        binding.more.setOnClickListener(listener)
        binding.mask.setOnClickListener(listener)
    }

    fun bindPicture(pic: Picture, vararg params: Any?) {

        // No recentId: only the size label shows. Example: 80 x 50 = 4000 is under 10000, so icon
        // 0; 150 x 150 = 22500 uses icon 1; 200 x 200 = 40000 uses icon 2.
        if (pic.recentId == null) {
            binding.more.visibility = View.GONE
            binding.picThread.visibility = View.GONE
            binding.picSync.visibility = View.GONE

            val size = pic.rows * pic.columns
            // A zero dimension gives size 0 and leaves the label INVISIBLE, keeping its layout
            // space.
            if (size > 0) {
                binding.sizeText.visibility = View.VISIBLE
                binding.sizeText.text = pic.columns.toString() + " x " + pic.rows
                when {
                    size < 10000 -> binding.sizeText.setCompoundDrawables(drawables[0], null, null, null)
                    size < 30000  -> binding.sizeText.setCompoundDrawables(drawables[1], null, null, null)
                    else -> binding.sizeText.setCompoundDrawables(drawables[2], null, null, null)
                }
            } else {
                binding.sizeText.visibility = View.INVISIBLE
            }
        } else {
            binding.more.visibility = View.VISIBLE
            binding.picThread.visibility = View.VISIBLE

            binding.sizeText.visibility = View.INVISIBLE

            // loadWork is called synchronously during the bind; a missing work, a work without
            // flag 4096 or an initialized DebugItems hides the badge, otherwise flag 64 decides
            // whether it is selected.
            DB.loadWork(pic.recentId)?.let { work ->
                if (work.hasFlag(4096) && !DebugItems.getInitialized()) {
                    binding.picSync.visibility = View.VISIBLE
                    binding.picSync.isSelected = work.hasFlag(64)
                } else {
                    binding.picSync.visibility = View.GONE
                }
            } ?: run {
                binding.picSync.visibility = View.GONE
            }
        }

        // A zero dimension sets a 1 x 1 placeholder and marks the size unknown so that a later
        // code 2 or 4 partial bind can replace it.
        if (pic.rows == 0 || pic.columns == 0) {
            binding.frame.setSize(1, 1)
            sizeUnknown = true
        } else {
            binding.frame.setSize(pic.columns, pic.rows)
            sizeUnknown = false
        }

        // The load task gets the frame as well as the image view.
        BitmapLoader.load(PictureImageTask(pic, binding.img, binding.frame))
    }

    /**
     * Bits are tested in order 1, 2, 4, 8 and only the first matching branch runs, so code 3 acts
     * like code 1. Bit 1 repeats the full bind's controls, label and badge logic and reloads the
     * image, but leaves the frame size and sizeUnknown as they are.
     */
    fun bindPartial(pic: Picture, code: Int, vararg params: Any?) {
        if (hasFlag2(code, 1) ) {
            if (pic.recentId == null) {
                binding.more.visibility = View.GONE
                binding.picThread.visibility = View.GONE
                binding.picSync.visibility = View.GONE

                val size = pic.rows * pic.columns
                if (size > 0) {
                    binding.sizeText.visibility = View.VISIBLE
                    binding.sizeText.text = pic.columns.toString() + " x " + pic.rows
                    when {
                        size < 10000 -> binding.sizeText.setCompoundDrawables(drawables[0], null, null, null)
                        size < 30000  -> binding.sizeText.setCompoundDrawables(drawables[1], null, null, null)
                        else -> binding.sizeText.setCompoundDrawables(drawables[2], null, null, null)
                    }
                } else {
                    binding.sizeText.visibility = View.INVISIBLE
                }
            } else {
                binding.more.visibility = View.VISIBLE
                binding.picThread.visibility = View.VISIBLE

                binding.sizeText.visibility = View.INVISIBLE

                DB.loadWork(pic.recentId)?.let { work ->
                    if (work.hasFlag(4096) && !DebugItems.getInitialized()) {
                        binding.picSync.visibility = View.VISIBLE
                        binding.picSync.isSelected = work.hasFlag(64)
                    } else {
                        binding.picSync.visibility = View.GONE
                    }
                } ?: run {
                    binding.picSync.visibility = View.GONE
                }
            }

            BitmapLoader.load(PictureImageTask(pic, binding.img, binding.frame))
        } else if (hasFlag2(code, 2)) {
            binding.sizeText.visibility = View.VISIBLE
            binding.sizeText.text = pic.columns.toString() + " x " + pic.rows
            val size = pic.rows * pic.columns
            when {
                size < 10000 -> binding.sizeText.setCompoundDrawables(drawables[0], null, null, null)
                size < 30000  -> binding.sizeText.setCompoundDrawables(drawables[1], null, null, null)
                else -> binding.sizeText.setCompoundDrawables(drawables[2], null, null, null)
            }

            // Only a placeholder frame is resized; a frame already sized from real dimensions is
            // kept.
            if (sizeUnknown) {
                binding.frame.setSize(pic.columns, pic.rows)
                sizeUnknown = false
            }
        } else if (hasFlag2(code, 4) && sizeUnknown) {
            if (pic.columns == 0 || pic.rows == 0) {
                if (params.isNotEmpty() && params[0] is Point) {
                    val p = params[0] as Point
                    binding.frame.setSize(p.x, p.y)
                    sizeUnknown = false
                }
            } else {
                binding.frame.setSize(pic.columns, pic.rows)
                sizeUnknown = false
            }
        } else if (hasFlag2(code, 8) && pic.recentId != null) {
            DB.loadWork(pic.recentId)?.let { work ->
                if (work.hasFlag(4096) && !DebugItems.getInitialized()) {
                    binding.picSync.visibility = View.VISIBLE
                    binding.picSync.isSelected = work.hasFlag(64)
                } else {
                    binding.picSync.visibility = View.GONE
                }
            } ?: run {
                binding.picSync.visibility = View.GONE
            }
        }
    }
}

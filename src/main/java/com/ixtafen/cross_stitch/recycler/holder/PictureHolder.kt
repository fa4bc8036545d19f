/*
 * Binds a Picture to an item_picture cell in one of two modes. With a recentId, the cell shows the
 * more button, the thread marker and a sync badge read from DB.loadWork. Otherwise it shows a
 * columns x rows label whose icon depends on the stitch count. onBindData sets the whole cell and
 * queues the thumbnail through ImageLoader. onUpdateData redraws only what its UPDATE_ bits ask,
 * and unknownSize records between calls whether adjustSize still holds the 1:1 placeholder ratio.
 */
package com.ixtafen.cross_stitch.recycler.holder

import android.graphics.Point
import android.graphics.drawable.Drawable
import android.view.View

import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.TestConfig
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.cross_stitch.databinding.ItemPictureBinding
import com.ixtafen.cross_stitch.img_loader.PictureImageRunnable
import com.ixtafen.img_loader.ImageLoader

class PictureHolder(private val mBinding: ItemPictureBinding,
        private val sizeDrawables: Array<Drawable>)
    : BaseHolder<Picture>(mBinding.root) {
    /**
     * True while adjustSize holds the 1:1 placeholder; size-info and ratio updates replace the
     * ratio only while it is true, then clear it.
     */
    private var unknownSize = true

    /**
     * Bits are 1, 2, 8 and 4; see onUpdateData for which of them act together.
     */
    companion object {
        const val UPDATE_RECENT_WORK = 1
        const val UPDATE_SIZE_INFO = 1.shl(1)
        const val UPDATE_SYNC_STATE = 1.shl(3)
        const val UPDATE_RATIO = 1.shl(2)
    }


    /**
     * Stores this holder on both clickable views, which setOnClickListener gives one shared
     * listener, so the listener can read the holder back from the tag.
     */
    init {
        mBinding.more.setTag(R.id.holder_tag, this)
        mBinding.mask.setTag(R.id.holder_tag, this)
    }

    override fun setOnClickListener(listener: View.OnClickListener) {
        mBinding.more.setOnClickListener(listener)
        mBinding.mask.setOnClickListener(listener)
    }

    override fun onBindData(data: Picture, vararg args: Any) {
        // Work mode: sizeText becomes INVISIBLE rather than GONE, so it keeps its layout space.
        data.recentId?.let {
            mBinding.run {
                more.visibility = View.VISIBLE
                picThread.visibility = View.VISIBLE
                sizeText.visibility = View.INVISIBLE
            }
            DB.loadWork(it)?.let {
                // Badge shows only for flag 4096 while shouldHide is false, drawn selected when
                // flag 64 is also set; a missing work hides it.
                if (it.hasFlag(4096) && !TestConfig.shouldHide) {
                    mBinding.picSync.visibility = View.VISIBLE
                    mBinding.picSync.isSelected = it.hasFlag(64)
                } else {
                    mBinding.picSync.visibility = View.GONE
                }
            } ?: let {
                mBinding.picSync.visibility = View.GONE
            }
        } ?: run {
            mBinding.run {
                more.visibility = View.GONE
                picThread.visibility = View.GONE
                picSync.visibility = View.GONE
            }
            // Icon by stitch count: 50 x 80 = 4000 uses sizeDrawables[0], 150 x 150 = 22500 uses
            // [1], 200 x 200 = 40000 uses [2]; a zero dimension hides the label.
            val size = data.rows * data.columns
            if (size > 0) {
                mBinding.sizeText.run {
                    visibility = View.VISIBLE
                    text = "${data.columns} x ${data.rows}"
                    if (size < 10000) {
                        setCompoundDrawables(sizeDrawables[0], null, null, null)
                    } else if (size < 30000) {
                        setCompoundDrawables(sizeDrawables[1], null, null, null)
                    } else {
                        setCompoundDrawables(sizeDrawables[2], null, null, null)
                    }
                }
            } else {
                mBinding.sizeText.visibility = View.INVISIBLE
            }
        }

        // A zero dimension means the size is unknown, so the view gets a square ratio until an
        // update supplies one.
        if (data.rows == 0 || data.columns == 0) {
            unknownSize = true
            mBinding.adjustSize.setSize(1, 1)
        } else {
            unknownSize = false
            mBinding.adjustSize.setSize(data.columns, data.rows)
        }

        ImageLoader.bindBitmap(PictureImageRunnable(
                data,
                mBinding.img,
                mBinding.adjustSize
        ))
    }

    /**
     * One branch acts per call, checked in the order UPDATE_RECENT_WORK, UPDATE_SIZE_INFO,
     * UPDATE_RATIO, UPDATE_SYNC_STATE; flags 2 or 8 = 10 redraws the size label and skips the
     * badge.
     */
    override fun onUpdateData(data: Picture, flags: Int, vararg args: Any) {
        // Repeats the mode switch of onBindData and reloads the thumbnail, then returns, so other
        // bits passed with it are ignored and the ratio is left alone.
        if (hasFlag(flags, UPDATE_RECENT_WORK)) {
            val recentId = data.recentId
            if (recentId == null) {
                mBinding.run {
                    more.visibility = View.GONE
                    picThread.visibility = View.GONE
                    picSync.visibility = View.GONE
                }
                val size = data.rows * data.columns
                if (size > 0) {
                    mBinding.sizeText.run {
                        visibility = View.VISIBLE
                        text = "${data.columns} x ${data.rows}"
                        if (size < 10000) {
                            setCompoundDrawables(sizeDrawables[0], null, null, null)
                        } else if (size < 30000) {
                            setCompoundDrawables(sizeDrawables[1], null, null, null)
                        } else {
                            setCompoundDrawables(sizeDrawables[2], null, null, null)
                        }
                    }
                } else {
                    mBinding.sizeText.visibility = View.INVISIBLE
                }
            } else {
                mBinding.run {
                    more.visibility = View.VISIBLE
                    picThread.visibility = View.VISIBLE
                    sizeText.visibility = View.INVISIBLE
                }
                DB.loadWork(recentId)?.let {
                    if (it.hasFlag(4096) && !TestConfig.shouldHide) {
                        mBinding.picSync.visibility = View.VISIBLE
                        mBinding.picSync.isSelected = it.hasFlag(64)
                    } else {
                        mBinding.picSync.visibility = View.GONE
                    }
                } ?: let {
                    mBinding.picSync.visibility = View.GONE
                }
            }

            ImageLoader.bindBitmap(PictureImageRunnable(
                    data,
                    mBinding.img,
                    mBinding.adjustSize
            ))
            return
        }


        // Shows the label whatever the mode, with the same icon thresholds as onBindData.
        if (hasFlag(flags, UPDATE_SIZE_INFO)) {
            mBinding.sizeText.run {
                visibility = View.VISIBLE
                text = "${data.columns} x ${data.rows}"
                val size = data.rows * data.columns
                if (size < 10000) {
                    setCompoundDrawables(sizeDrawables[0], null, null, null)
                } else if (size < 30000) {
                    setCompoundDrawables(sizeDrawables[1], null, null, null)
                } else {
                    setCompoundDrawables(sizeDrawables[2], null, null, null)
                }
            }

            if (unknownSize) {
                mBinding.adjustSize.setSize(data.columns, data.rows)
                unknownSize = false
            }
        } else if (hasFlag(flags, UPDATE_RATIO) && unknownSize) {
            // With zero dimensions, a Point in args[0] supplies the x:y ratio; without one,
            // unknownSize stays true so a later update can try again.
            if (data.columns == 0 || data.rows == 0) {
                // Fall back to the ratio passed in by the caller
                if (args.isNotEmpty() && args[0] is Point) {
                    (args[0] as Point).run {
                        mBinding.adjustSize.setSize(x, y)
                        unknownSize = false
                    }
                }
            } else {
                mBinding.adjustSize.setSize(data.columns, data.rows)
                unknownSize = false
            }
        } else if (hasFlag(flags, UPDATE_SYNC_STATE)) {
            // Without a recentId the badge keeps its current state.
            data.recentId?.let {
                DB.loadWork(it)?.let {
                    if (it.hasFlag(4096) && !TestConfig.shouldHide) {
                        mBinding.picSync.visibility = View.VISIBLE
                        mBinding.picSync.isSelected = it.hasFlag(64)
                    } else {
                        mBinding.picSync.visibility = View.GONE
                    }
                } ?: let {
                    mBinding.picSync.visibility = View.GONE
                }
            }
        }

    }
}

/*
 * Shows a five-entry "more" menu as a popup next to a target view, with entries for starting a new
 * work from a picture, syncing, sharing, saving to the album and deleting. All the work happens in
 * the constructor: it hides entries that don't apply, installs one shared click handler, works out
 * a vertical offset, and shows the popup. The companion's show() is the only way to build it.
 * Saving may have to wait for write permission; in that case the path is kept in a field until the
 * host activity passes the permission result back through onHandleWritePermission.
 */
package com.ixtafen.cross_stitch.widget

import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.ixtafen.base.billing.Billing
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.TestConfig
import com.ixtafen.cross_stitch.activity.LoginActivity
import com.ixtafen.cross_stitch.activity.OldCrossStitchActivity
import com.ixtafen.cross_stitch.activity.ShareActivity
import com.ixtafen.cross_stitch.activity.base.PortraitActivity
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.cross_stitch.database.model.Work
import com.ixtafen.cross_stitch.database.service.WorkService
import com.ixtafen.cross_stitch.databinding.PopupMoreBinding
import com.ixtafen.cross_stitch.dialog.OnDialogClickListener
import com.ixtafen.cross_stitch.dialog.RateShareDialog
import com.ixtafen.cross_stitch.dialog.TipDialog
import com.ixtafen.cross_stitch.firebase.FireStore
import com.ixtafen.cross_stitch.firebase.FireStoreListener
import com.ixtafen.cross_stitch.interf.OnHandleWritePermissionListener
import com.ixtafen.cross_stitch.interf.OnWaitWritePermissionListener
import com.ixtafen.cross_stitch.view.CrossStitchView
import com.ixtafen.dialog.SimpleDialogCreator
import com.ixtafen.util.AlbumUtil
import com.ixtafen.util.PermissionsUtil
import com.ixtafen.util.SnackbarUtil
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MorePopupWindow private constructor(
    private val activity: PortraitActivity,
    private val root: View,
    private val listener: OnWaitWritePermissionListener,
    private val onDialogClickListener: OnDialogClickListener,
    targetView: View, picture: Picture, work: Work?
) : OnHandleWritePermissionListener {

    /**
     * Preview path held while a write-permission request is pending, so onHandleWritePermission
     * can save it once the result arrives.
     */
    private var path: String? = null

    init {
        val binding = PopupMoreBinding.inflate(LayoutInflater.from(activity))

        // Counts the visible menu entries: five to start, minus one for each entry hidden below.
        // The count sets the popup height estimate further down.
        var x = 5
        if (work == null) {
            binding.moreDelete.visibility = View.GONE
            x--
        }
        if (TestConfig.shouldHide) {
            binding.moreSync.visibility = View.GONE
            x--
        }
        val popupWindow = PopupWindow(binding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // One handler serves every entry. After the chosen action runs, the popup is dismissed.
        // The early return@listener exits skip that dismiss, so the popup stays open when no work
        // can be loaded.
        val listener = View.OnClickListener listener@ {
            // The work may be null. Sync and share then load the picture's most recent work from
            // the database, and delete does the same when the user confirms.
            var w = work
            when(it) {
                binding.moreNew -> openNewWork(picture)
                binding.moreSync -> {
                    if (w == null) {
                        w = DB.loadWork(picture.recentId) ?: return@listener
                    }
                    val user = FirebaseAuth.getInstance().currentUser
                    // Sync passes three checks in order: a signed-in user, a work that is not tied
                    // to a different account, then a subscription or flag 4096. Only a work that
                    // passes all three is uploaded.
                    if (user == null) {
                        val dialog = AlertDialog.Builder(activity)
                            .setMessage(R.string.sync_title)
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.sync_login) { _, _ ->
                                activity.startActivity(LoginActivity::class.java)
                            }
                            .create()
                        SimpleDialogCreator.showDialog(dialog, activity.supportFragmentManager, null) {
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.resources.getColor(R.color.dialog_posi))
                            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.resources.getColor(R.color.black))
                        }
                    } else if (w.uuid != null && w.uuid != user.uid) {
                        val dialog = AlertDialog.Builder(activity)
                            .setTitle(R.string.account_error_title)
                            .setMessage(R.string.account_error_msg)
                            .setPositiveButton(R.string.account_error_confirm, null)
                            .create()
                        SimpleDialogCreator.showDialog(dialog, activity.supportFragmentManager, null) {
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.resources.getColor(R.color.dialog_posi))
                        }
                    } else if (!Billing.isSubscribeUser() && !w.hasFlag(4096)) {
                        TipDialog(activity).apply {
                            setDialogType(4, 500, CrossStitchView.CHARS[0])
                            setOnClickListener(onDialogClickListener)
                            bindData(w)
                        }.show(activity.supportFragmentManager)
                    } else {
                        // A work with no owner is claimed by the current user and saved to the
                        // database before the upload. Later syncs from another account then hit
                        // the account-error branch above.
                        if (w.uuid == null) {
                            w.uuid = user.uid
                            DBHelper.workService.update(w)
                        }
                        FireStore.updateWorkData(user, arrayListOf(w.timestamp), object : FireStoreListener {
                            override fun onSyncFinish(successNum: Int, failedNum: Int) {

                            }
                        })
                    }
                }
                binding.moreShare -> {
                    if (w == null) {
                        w = DB.loadWork(picture.recentId) ?: return@listener
                    }
                    if (w.hasFlag(1)) {
                        gotoShare(w, picture)
                    } else {
                        showContinueDialog(w, picture)
                    }
                }
                binding.moreSave -> {
                    // Uses the work's preview first, then the picture's recent preview. If neither
                    // exists, nothing is saved.
                    val p = w?.preview ?: picture.recentPreview ?: return@listener
                    saveToAlbum(p)
                }
                binding.moreDelete -> {
                    val dialog = AlertDialog.Builder(activity).run {
                        setTitle(R.string.delete_title)
                        setMessage(R.string.delete_msg)
                        var work2 = w
                        // Any missing work is loaded only when the user confirms, not when the
                        // dialog opens.
                        setPositiveButton(R.string.delete) { dialog, _ ->
                            var w3 = work2
                            if (w3 == null) {
                                w3 = DB.loadWork(picture.recentId) ?: return@setPositiveButton
                            }
                            WorkService.deleteWork(w3, picture)
                            dialog.dismiss()
                        }
                        setNegativeButton(R.string.cancel, null)
                        create()
                    }
                    SimpleDialogCreator.showDialog(dialog, activity.supportFragmentManager, null) {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.resources.getColor(R.color.dialog_posi))
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.resources.getColor(R.color.black))
                    }
                }
            }

            popupWindow.dismiss()
        }

        binding.moreNew.setOnClickListener(listener)
        binding.moreShare.setOnClickListener(listener)
        binding.moreSave.setOnClickListener(listener)
        binding.moreDelete.setOnClickListener(listener)
        binding.moreSync.setOnClickListener(listener)
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.animationStyle = -1

        // Sum the top offsets of the parents up to the content view
        var top = targetView.top
        var p: ViewParent? = targetView.parent
        while (true) {
            p as View
            top += p.top
            p = p.parent
            if (p !is View || p.id == android.R.id.content) {
                break
            }
        }

        val s = activity.resources.displayMetrics
        val density = s.density
        // h1 is the space from the target's accumulated top down to the bottom of the screen. h2
        // estimates the popup height as 48dp per visible entry plus one extra row. With density 2
        // and all five entries shown, h2 is 48 × 2 × 6 = 576 px.
        val h1 = s.heightPixels - top
        val h2 = (48 * density * (x + 1)).toInt()
        val w2 = (168 * density).toInt()

        // If the popup fits below, the offset of minus the target's height lines the popup's top
        // up with the target's top. Otherwise it is shifted up by its estimated height so that it
        // stays on screen.
        if (h1 > h2) {
            if (s.widthPixels - (targetView.parent as View).right > w2) {
                popupWindow.showAsDropDown(targetView, 0, -targetView.height)
            } else {
                popupWindow.showAsDropDown(targetView, 0, -targetView.height)
            }
        } else {
            if (s.widthPixels - (targetView.parent as View).right > w2) {
                popupWindow.showAsDropDown(targetView, 0, -h2)
            } else {
                popupWindow.showAsDropDown(targetView, 0, -h2)
            }
        }
    }

    /**
     * Sends the picture code and work timestamp as extras for ShareActivity.
     */
    private fun gotoShare(work: Work, picture: Picture) {
        activity.addSendExtra("picture", true, code = picture.code)
        activity.addSendExtra("work", true, code = work.timestamp)
        activity.startActivity(ShareActivity::class.java)
    }

    /**
     * Removes the "work" extra so that only the picture is sent, and the opened screen starts
     * fresh rather than resuming a work.
     */
    private fun openNewWork(picture: Picture) {
        activity.addSendExtra("picture", true, code = picture.code)
        activity.addSendFlag(32768)
        activity.removeSendExtra("work")
        activity.startActivity(OldCrossStitchActivity::class.java)
    }

    /**
     * Names the file after the app name with spaces removed, plus a 14-digit local timestamp. For
     * example, "My App" becomes "MyApp_<yyyyMMddHHmmss>.png", stored under "CrossStitch". The
     * confirmation snackbar is shown right after the call returns.
     */
    private fun save(path: String) {
        val sdf: DateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        val s1 = activity.getString(R.string.app_name)
        val text = "${s1.replace(" ", "")}_${sdf.format(Date())}.png"
        AlbumUtil.saveToAlbum(activity, path, "CrossStitch", text, "image/png")
        Snackbar.make(root, R.string.save_to_album, Snackbar.LENGTH_SHORT).apply {
            view.setBackgroundColor(0xff2b262d.toInt())
            view.findViewById<TextView>(R.id.snackbar_text).setTextColor(0xffffffff.toInt())
        }.show()
    }

    /**
     * Result 0 saves immediately. Result 1 asks the listener to request permission and stores the
     * path for onHandleWritePermission. Result 2 only shows a permission snackbar and does not
     * save.
     */
    private fun saveToAlbum(path: String) {
        when (PermissionsUtil.checkWritePermission(activity)) {
            0 -> save(path)
            1 -> {
                listener.onWaitWritePermission(this)
                this.path = path
            }
            2 -> SnackbarUtil.showPermissionSnackbar(activity, root,
                R.string.permission_never_write,
                0xff5adeff.toInt(), 0xff2b262d.toInt(), 0xffffffff.toInt())
        }
    }

    /**
     * Every click on this dialog, whatever the value of which, reopens the stitching screen with
     * both the picture and the work. Returning true reports the click as handled.
     */
    private fun showContinueDialog(work: Work, picture: Picture) {
        RateShareDialog(activity).apply {
            bindData(picture, work)
            setRateShare(false, true)
            setOnClickListener(object : OnDialogClickListener {
                override fun onDialogClick(which: Int, vararg args: Any?): Boolean {
                    activity.addSendExtra("picture", true, code = picture.code)
                    activity.addSendExtra("work", true, code = work.timestamp)
                    activity.startActivity(OldCrossStitchActivity::class.java)
                    return true
                }
            })
        }.show(activity.supportFragmentManager)
    }

    /**
     * Returns false only when the helper yields 0, which lets other handlers see the result.
     * Result 1 saves the stored path, or does nothing if no path is pending. Results 2 and 3 show
     * different permission notices. Any other result is reported as handled.
     */
    override fun onHandleWritePermission(requestCode: Int, grantResults: IntArray): Boolean {
        return when(PermissionsUtil.handleRequestPermissionsResult(requestCode, grantResults)) {
            0 -> {false}
            1 -> {
                save(path ?: return true)
                true
            }
            2 -> {
                SnackbarUtil.showPermissionDenyToast(root, R.string.permission_never_write,
                    0xff5adeff.toInt(), 0xff2b262d.toInt(), 0xffffffff.toInt())
                true
            }
            3 -> {
                SnackbarUtil.showPermissionSnackbar(activity, root,
                    R.string.permission_never_write,
                    0xff5adeff.toInt(), 0xff2b262d.toInt(), 0xffffffff.toInt())
                true
            }
            else -> {true}
        }
    }

    companion object {
        /**
         * Building the object is enough: the constructor shows the popup, and the click handler
         * keeps the instance reachable while the popup is open. Nothing is returned, and work
         * defaults to null, which hides the delete entry.
         */
        fun show(activity: PortraitActivity, root: View, targetView: View, listener: OnWaitWritePermissionListener,
                 onDialogClickListener: OnDialogClickListener, picture: Picture, work: Work? = null) {
            MorePopupWindow(activity, root, listener, onDialogClickListener, targetView, picture, work)
        }
    }
}

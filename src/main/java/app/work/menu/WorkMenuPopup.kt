/*
 * Shows a small popup menu next to a view for a picture and its optional saved work, then runs the
 * action the user picks. The private constructor builds and positions the popup, and the companion
 * show method is the only way to create one. Every menu row goes through onMenuClick, which picks
 * the action and then dismisses the popup. When work is null, the actions load it from DB by
 * picture.recentId as needed. Saving a preview may have to wait for storage permission: the
 * preview is kept in permissionsData and this object registers with StorageRequester, whose
 * onPermissionResult call finishes the save.
 */
package app.work.menu

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.anim.PermissionResultListener
import app.anim.StorageRequester
import app.billing.BillingFacade
import app.binding.MorePopupBinding
import app.dialog.DialogCallback
import app.dialog.RateShareDialog
import app.dialog.UnlockDialog
import app.sync.SyncCallback
import app.sync.SyncManager
import com.ixtafen.cross_stitch.DebugItems
import com.ixtafen.cross_stitch.activity.LoginActivity
import com.ixtafen.cross_stitch.activity.OldCrossStitchActivity
import com.ixtafen.cross_stitch.activity.ShareActivity
import com.ixtafen.cross_stitch.activity.base.PortraitActivity
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.cross_stitch.database.model.Work
import com.ixtafen.cross_stitch.database.service.WorkService
import com.ixtafen.cross_stitch.view.CrossStitchView
import com.ixtafen.dialog.DialogCreator
import com.ixtafen.util.AlbumExporter
import com.ixtafen.util.PermissionsUtil
import com.ixtafen.util.SnackbarHelper
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.inapp.cross.stitch.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Building the menu, showing it and wiring its clicks all happen inside construction. The instance
 * is also the PermissionResultListener that a deferred save reports back to.
 */
class WorkMenuPopup private constructor(
    private val activity: PortraitActivity,
    private val rootView: View,
    private val listener: StorageRequester,
    private val dialogListener: DialogCallback,
    targetView: View,
    picture: Picture,
    work: Work?
):PermissionResultListener {

    /**
     * Holds the preview value waiting for a write-permission result. It is set only in the branch
     * where permission still has to be requested, and read back in onPermissionResult.
     */
    private var permissionsData: String?=null

    init {
        val binding = MorePopupBinding.inflate(LayoutInflater.from(activity))
        // Counts the visible rows so the height estimate below matches the menu. It starts at the
        // five rows and loses one for each row hidden here.
        var itemCount = 5
        if (work==null) {
            binding.moreDelete.visibility = View.GONE
            itemCount--
        }
        // The sync row is hidden whenever DebugItems reports initialized, independent of whether a
        // work exists.
        if (DebugItems.getInitialized()){
            binding.moreSync.visibility = View.GONE
            itemCount--
        }

        // The final true makes the popup focusable, so it takes touches and the back key while it
        // is shown.
        val popupWindow = PopupWindow(binding.root, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
        // One listener serves all five rows and tells them apart by the clicked view. The popup is
        // captured so each action can close it.
        val clickListener = View.OnClickListener { onMenuClick(binding,picture,work,popupWindow,it) }
        binding.moreNew.setOnClickListener(clickListener)
        binding.moreShare.setOnClickListener(clickListener)
        binding.moreSave.setOnClickListener(clickListener)
        binding.moreDelete.setOnClickListener(clickListener)
        binding.moreSync.setOnClickListener(clickListener)
        // Outside-touch dismissal together with a non-null background drawable lets a tap outside
        // the popup close it.
        popupWindow.isOutsideTouchable =true
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.animationStyle = -1

        // Offset of the target view, summed over its parents up to the content view
        var x = targetView.left
        var y = targetView.top
        var parent = targetView.parent
        // The first step always adds the direct parent's offset, even when that parent is the
        // content view. After that, the walk stops before adding the content view or any non-View
        // parent.
        while (true) {
            parent as View
            x += parent.left
            y += parent.top
            parent = parent.parent
            if (!(parent is View && parent.id != android.R.id.content)) break
        }

        val metrics = activity.resources.displayMetrics
        val density = metrics.density
        // Space from the target's top edge down to the bottom of the screen, in pixels.
        val availableHeight = metrics.heightPixels - y
        // 48dp per menu row, plus one row of margin
        val heightNeeded  = (density * 48 * (itemCount + 1)).toInt()
        // Assumed popup width of 168dp, converted to pixels.
        val widthNeed = (density * 168).toInt()

        // Chooses the vertical offset. If there is room below, the offset of minus the target
        // height aligns the popup's top with the target's top. Otherwise the popup is raised by
        // the full estimate. Example: with density 2 and five rows, heightNeeded is 2*48*6 = 576
        // px, so when availableHeight is 420 the popup is lifted 576 px.
        if (availableHeight > heightNeeded){
            if (metrics.widthPixels - (targetView.parent as View).right > widthNeed){
                popupWindow.showAsDropDown(targetView,0, -targetView.height)
            }else{
                popupWindow.showAsDropDown(targetView,0, -targetView.height)
            }
        }else{
            if (metrics.widthPixels - (targetView.parent as View).right > widthNeed){
                popupWindow.showAsDropDown(targetView,0, -heightNeeded)
            }else{
                popupWindow.showAsDropDown(targetView,0, -heightNeeded)
            }
        }
    }

    /**
     * Dispatches on which row was clicked. Work is reloaded from the picture's recent id when
     * needed, and the popup is dismissed at the end. The early returns, taken when no work can be
     * loaded, skip that dismissal.
     */
    private fun onMenuClick(binding: MorePopupBinding,picture: Picture, work: Work?,popupWindow: PopupWindow, view: View){
        var tempWork = work
        if (view==binding.moreNew){
            openOldEditor(picture)
        }else if (view==binding.moreSync){
            if (tempWork==null){
                tempWork = DB.loadWork(picture.recentId)
                if (tempWork==null)return
            }

            // Sync needs a signed-in account. Without one, the user is offered a login screen
            // instead.
            val user = FirebaseAuth.getInstance().currentUser

            if (user==null){
                val dialog = AlertDialog.Builder(activity)
                    .setMessage(R.string.sync_title)
                    .setNegativeButton(R.string.cancel,null)
                    .setPositiveButton(R.string.sync_login, ::onLoginClick)
                    .create()
                DialogCreator.showWithCallbacks(dialog, activity.supportFragmentManager,null) {
                    tintConfirmButtons(dialog)
                }
            }else if (tempWork.uuid!=null&&tempWork.uuid!=user.uid){
                // A work already bound to a different account's uid cannot be synced by this user,
                // so only an error dialog is shown.
                val dialog = AlertDialog.Builder(activity)
                    .setTitle(R.string.account_error_title)
                    .setMessage(R.string.account_error_msg)
                    .setPositiveButton(R.string.account_error_confirm,null)
                    .create()
                DialogCreator.showWithCallbacks(dialog, activity.supportFragmentManager,null) {
                    tintPositiveButton(dialog)
                }
            }else if (BillingFacade.isPremium || tempWork.hasFlag(4096)){
                // Reached for premium users or works carrying flag 4096. A work with no owner is
                // first stamped with the current uid and saved, so later checks see it as owned.
                if (tempWork.uuid==null){
                    tempWork.uuid = user.uid
                    DBHelper.getWorkService().update(tempWork)
                }
                // The work's timestamp serves as its id in the sync request. The progress callback
                // discards all updates.
                val ids = arrayListOf<Long>()
                ids.add(tempWork.timestamp)
                SyncManager.startSync(user, ids,EmptyCallback())
            }else{
                // Without premium or the flag, an unlock dialog is shown instead. The work is
                // passed as its argument and dialogListener as its callback.
                UnlockDialog(activity).apply {
                    updateContent(4, 500, CrossStitchView.SYMBOLS[0])
                    setCallback(dialogListener)
                    setArgs(tempWork)
                }.attach(activity.supportFragmentManager)
            }
        }else if (view==binding.moreShare){
            if (tempWork==null){
                tempWork = DB.loadWork(picture.recentId)
                if (tempWork==null)return
            }
            // Works with flag 1 go straight to sharing. Other works first show a dialog that leads
            // into the editor.
            if (tempWork.hasFlag(1)){
                shareWork(tempWork, picture)
            }else{
                openEditorWithDialog(tempWork, picture)
            }
        }else if (view==binding.moreSave){
            // Prefers the work's preview and falls back to the picture's recent preview. If
            // neither exists, the method returns without dismissing the popup.
            val preview = tempWork?.preview ?: picture.recentPreview ?: return
            saveWithPermission(preview)
        }else if (view==binding.moreDelete){
            // Deletion waits for confirmation. The work is resolved again inside
            // deleteWorkConfirmed when the user confirms, because it may still be null here.
            val dialog = AlertDialog.Builder(activity)
                .setTitle(R.string.delete_title)
                .setMessage(R.string.delete_msg)
                .setPositiveButton(R.string.delete){ dialog, _ ->
                    deleteWorkConfirmed(tempWork, picture, dialog)
                }
                .setNegativeButton(R.string.cancel, null)
                .create()
            DialogCreator.showWithCallbacks(dialog, activity.supportFragmentManager,null) {
                tintDeleteButtons(dialog)
            }
        }
        popupWindow.dismiss()
    }

    /**
     * Passes both the picture code and the work timestamp to ShareActivity through the activity's
     * send extras.
     */
    private fun shareWork(tempWork: Work, picture: Picture) {
        activity.putSendExtra("picture",true, longValue = picture.code)
        activity.putSendExtra("work",true, longValue = tempWork.timestamp)
        activity.launchClass(ShareActivity::class.java)
    }

    /**
     * Both parameters are ignored. They exist only to match the dialog click listener signature
     * used with setPositiveButton.
     */
    private fun onLoginClick(dialog: DialogInterface, which: Int) {
        activity.launchClass(LoginActivity::class.java)
    }

    /**
     * Colors both buttons of an already shown dialog. It runs from the show callback because
     * getButton only returns buttons once the dialog has been created.
     */
    private fun tintConfirmButtons(dialog: AlertDialog){
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.resources.getColor(R.color.dialog_posi))
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.resources.getColor(R.color.black))
    }

    private fun tintPositiveButton(dialog: AlertDialog){
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.resources.getColor(R.color.dialog_posi))
    }

    /**
     * If no work can be found, the method returns before deleting and leaves the dialog open.
     */
    private fun deleteWorkConfirmed(
        work: Work?,
        picture: Picture,
        dialog: DialogInterface
    ) {
        val tempWork = work ?: DB.loadWork(picture.recentId) ?: return
        WorkService.deleteWork(tempWork, picture)
        dialog.dismiss()
    }

    private fun tintDeleteButtons(dialog: AlertDialog){
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.resources.getColor(R.color.dialog_posi))
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.resources.getColor(R.color.black))
    }

    /**
     * Drops any "work" extra so that only the picture code reaches the editor, and adds send flag
     * 32768 before launching it.
     */
    private fun openOldEditor(picture: Picture) {
        activity.putSendExtra("picture",true, longValue = picture.code)
        activity.addSendFlag(32768)
        activity.removeSendExtra("work")
        activity.launchClass(OldCrossStitchActivity::class.java)
    }

    /**
     * The file name is the app name with spaces removed, an underscore, a 14-digit local timestamp
     * and ".png". The file goes into the album folder named by the third argument, and a snackbar
     * confirms the save afterwards.
     */
    private fun saveToAlbum(value:String) {
        val nowTimeString = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        AlbumExporter.saveToAlbum(activity,value,
            "CrossStitch",
            activity.getString(R.string.app_name).replace(" ", "") + "_" + nowTimeString + ".png",
            "image/png")
        Snackbar.make(rootView,R.string.save_to_album,Snackbar.LENGTH_SHORT)
            .apply {
                view.setBackgroundColor(-13949395)
                view.findViewById<TextView>(R.id.snackbar_text)?.setTextColor(Color.WHITE)
            }
            .show()
    }

    /**
     * Result 0 saves at once. Result 1 stores the value and waits for onPermissionResult. Result 2
     * shows a snackbar that points the user to the permission setting.
     */
    private fun saveWithPermission(value:String) {
        when(PermissionsUtil.checkWritePermission(activity)){
            1->{
                listener.setPermissionListener(this)
                permissionsData = value
            }
            0->{
                saveToAlbum(value)
            }
            2->
                SnackbarHelper.showPermissionSnackbar(activity, rootView, R.string.permission_never_write,
                    -10821889,
                    -13949395,
                    Color.WHITE
                )
        }
    }

    /**
     * The dialog callback ignores the action id, so any action it reports opens the editor with
     * both the picture and the work, and returns true.
     */
    private fun openEditorWithDialog(work: Work, picture: Picture) {
        RateShareDialog(activity).also{
            it.setArgs(picture, work)
            it.updateContent(false, true)
            it.setCallback(object : DialogCallback {
                override fun onDialogAction(id: Int, vararg args: Any?): Boolean {
                    activity.putSendExtra(
                        "picture",
                        true,
                        longValue = picture.code
                    )
                    activity.putSendExtra(
                        "work",
                        true,
                        longValue = work.timestamp
                    )
                    activity.launchClass(
                        OldCrossStitchActivity::class.java
                    )
                    return true
                }
            })
        }.showIn(activity.supportFragmentManager)
    }

    /**
     * Sync callback that ignores every progress report.
     */
    class EmptyCallback: SyncCallback {
        override fun onCallback(total: Int, complete: Int) {}
    }

    /**
     * Returning false (result 0) tells the requester that this listener did not handle the code.
     * Result 1 saves the pending preview, or just returns true if there is none. Result 2 shows a
     * plain snackbar and result 3 a permission snackbar.
     */
    override fun onPermissionResult(code: Int, grantResults: IntArray): Boolean {
        when(PermissionsUtil.handleRequestPermissionsResult(code,grantResults)){
            0-> return false
            1->{
                saveToAlbum(permissionsData ?: return true)
            }
            2->SnackbarHelper.showSnackbar(rootView, R.string.permission_never_write,
                -10821889,
                -13949395,
                Color.WHITE
            )
            3->SnackbarHelper.showPermissionSnackbar(activity, rootView, R.string.permission_never_write,
                -10821889,
                -13949395,
                Color.WHITE
            )
        }
        return true
    }

    companion object {
        /**
         * The popup appears as a side effect of construction. The created instance is not returned
         * to the caller.
         */
        fun show(activity: PortraitActivity, root: View, targetView: View, listener: StorageRequester, onDialogClickListener: DialogCallback, picture: Picture, work: Work?=null){
            WorkMenuPopup(activity, root, listener, onDialogClickListener, targetView, picture, work)
        }
    }

}

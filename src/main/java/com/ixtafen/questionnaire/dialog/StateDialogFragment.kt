/*
 * Shows a dialog made by a DialogCreator inside a DialogFragment and rebuilds it when the
 * framework recreates the fragment. Each Instance sits in the shared DIALOGS map under its tag. On
 * recreation, onCreate finds it by the fragment's tag, gets a fresh creator from createBuilder and
 * lets that creator restore its saved bundle. Saved objects and the bound fragment are cleared
 * only when the dialog is dismissed while state is not saved.
 */
package com.ixtafen.questionnaire.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

class StateDialogFragment : DialogFragment {

    interface DialogCreator {
        /**
         * 创建Dialog
         */
        fun createDialog(): Dialog

        /**
         * Dialog显示时回调，可以用来写统计代码
         */
        fun onDialogShow(rebuild: Boolean, dialog: Dialog) {}

        /**
         * Dialog被Dismiss时回调，可以用来清理不再需要的资源。
         */
        fun onDialogDismiss(forRebuild: Boolean, dialog: DialogInterface) {}

        /**
         * 还原保存的值，如果返回的状态有效，则为true，如果功能失效返回值为false
         */
        fun onRestoreDialogInstanceState(savedInstanceState: Bundle?): Boolean {
            return true
        }

        /**
         * 保存dialog内部状态值
         */
        fun onSaveDialogInstanceState(): Bundle? {
            return null
        }
    }

    /**
     * Per-tag holder that outlives recreation: the creator factory, the fragment last bound in
     * onCreateDialog, and objects kept across rebuilds.
     */
    class Instance(val tag: String,
                   savedObjSize: Int,
                   internal val createBuilder: (Context) -> DialogCreator) {

        internal fun bindFragment(showingFragment: StateDialogFragment) {
            this.showingFragment = showingFragment
        }

        private var showingFragment: StateDialogFragment? = null

        val showingDialogFragment: StateDialogFragment?
            get() = showingFragment?.takeIf { it.showsDialog }

        internal fun clearsListeners() {
            showingFragment = null
            savedObjArray.fill(null)
        }

        /**
         * Grows the array when needed and keeps old slots: with size 2, saveObj(4, x) gives size
         * 5, slots 0 and 1 kept, 2 and 3 null, x at 4.
         */
        fun saveObj(index: Int, obj: Any?) {
            if (index >= savedObjArray.size) {
                // 扩容，保留原有的值
                savedObjArray = Array(index + 1) { i ->
                    savedObjArray.getOrNull(i)
                }
            }
            savedObjArray[index] = obj
        }

        /**
         * A non-null obj argument wins; otherwise the slot is returned only if it is an Obj, else
         * null. index must be below the array size.
         */
        inline fun <reified Obj> getSavedObj(index: Int, obj: Obj? = null): Obj? {
            return obj ?: savedObjArray[index].let { if (it is Obj) it else null }
        }

        var savedObjArray: Array<Any?> = arrayOfNulls(savedObjSize)

        internal fun setSavedObjs(vararg listeners: Any) {
            System.arraycopy(listeners, 0, savedObjArray, 0, listeners.size)
        }

        /**
         * Returns default unless a dialog is showing and its activity has default's runtime class.
         */
        fun <C: FragmentActivity> getShowingDialogActivity(default: C): C {
            return (showingDialogFragment?.activity?.takeIf { default.javaClass.isInstance(it) } as? C) ?: default
        }
    }

    /**
     * True only for fragments the framework recreated through the no-argument constructor; passed
     * on to onDialogShow.
     */
    private val rebuild: Boolean
    private var mBuilder: DialogCreator? = null
    private var mInstance: Instance? = null
    
    constructor() {
        this.rebuild = true
    }

    /**
     * addInstance keeps the first Instance for a tag, so a later one with the same tag is not
     * stored.
     */
    constructor(obj: DialogCreator, instance: Instance) {
        rebuild = false
        mBuilder = obj
        mInstance = instance
        addInstance(instance)
    }

    /**
     * After state is saved dismiss() would throw, so the state-loss variant is used then.
     */
    fun dismissOnShowing() {
        if (isDetached) {
            return
        }
        if (dialog != null) {
            if (isStateSaved) {
                dismissAllowingStateLoss()
            } else {
                dismiss()
            }
        }
    }

    /**
     * A saved-state fragment counts as showing, since its dialog comes back with the host.
     */
    fun isShowing(): Boolean {
        if (isDetached) {
            return false
        }
        return  dialog?.let { isStateSaved || it.isShowing } == true
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (mBuilder == null) {
            val instance = tag?.let { DIALOGS[it] }
            if (instance != null) {
                val activity = activity ?: requireContext()
                val dialogCreator = instance.createBuilder(activity)
                if (dialogCreator.onRestoreDialogInstanceState(savedInstanceState)) {
                    mBuilder = dialogCreator
                    mInstance = instance
                } else {
                    // The creator rejected its saved state, so the fragment is removed without a
                    // dialog.
                    showsDialog = false
                    dismiss()
                }
            } else {
                // No Instance for this tag, for example after a process restart emptied DIALOGS,
                // so no dialog is shown.
                showsDialog = false
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mInstance?.bindFragment(this)
        return mBuilder?.createDialog() ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        mBuilder?.onDialogDismiss(isStateSaved, dialog)
        // Only a real dismissal drops the bound fragment and saved objects; a rebuild still needs
        // them.
        if (!isStateSaved) {
            (mInstance ?: tag?.let { DIALOGS[it] })?.clearsListeners()
        }
        super.onDismiss(dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        mBuilder?.onSaveDialogInstanceState()?.let {
            outState.putAll(it)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            mBuilder?.onDialogShow(rebuild, it)
        }
    }

    fun show(manager: FragmentManager) {
        if (manager.isDestroyed) {
            return
        }
        // A plain show() would throw after state is saved, so the fragment is added with a
        // state-loss commit.
        if (manager.isStateSaved) {
            // 兼容保存状态之后的显示方式。
            manager.beginTransaction().run {
                add(this@StateDialogFragment, mInstance?.tag)
                commitAllowingStateLoss()
            }
        } else {
            show(manager, mInstance?.tag)
        }
    }

    companion object {
        /**
         * Process-wide and keyed by tag; the code here never removes entries.
         */
        val DIALOGS = HashMap<String, Instance>()
        fun addInstance(instance: Instance) {
            if (DIALOGS.containsKey(instance.tag)) {
                return
            }
            DIALOGS[instance.tag] = instance
        }
    }
}

/*
 * Extends AlertDialog.Builder so subclasses can build, show and later dismiss a dialog through the
 * stored instance. Data passed to bindData is kept and forwarded by call, with an index, to the
 * registered DialogClickListener. show creates the dialog, records it, displays it and then lets
 * subclasses adjust its buttons.
 */
package com.ixtafen.cross_stitch.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog

open class BaseAlertDialog(context: Context) : AlertDialog.Builder(context) ,DialogInterface.OnClickListener{
    protected var mDialog: AlertDialog? = null
    protected var layoutInflater: LayoutInflater = LayoutInflater.from(context)
    protected var mClickListener: DialogClickListener? = null

    private var args:Array<out Any> = emptyArray()

    /**
     * 配合DialogClickListener 回调，用于传入临时数据，如模型数据等
     */
    fun bindData(vararg args:Any){
        this.args = args
    }

    open fun changeButtonState(dialog: AlertDialog){

    }
    protected fun setContentView(view: View){
        setView(view)
    }

    override fun onClick(di: DialogInterface, i: Int) {

    }

    /**
     * Returns null when no listener is set; otherwise returns the listener's answer for this
     * index, with the bound data spread as extra arguments.
     */
    fun call(index:Int):Boolean?{
        return mClickListener?.onDialogClick(index, *args)
    }

    override fun show(): AlertDialog {
        val dialog = create()
        mDialog = dialog
        dialog.show()
        // The hook runs only after show(), so subclasses work on a displayed dialog.
        changeButtonState(dialog)
        return dialog
    }

    /**
     * Does nothing if show was never called or the dialog is no longer showing.
     */
    fun dismiss(){
        mDialog?.apply {
            if(isShowing){
                dismiss()
            }
        }
    }

    fun setOnClickListener(listener: DialogClickListener?):BaseAlertDialog{
        mClickListener = listener
        return this
    }

}

/*
 * Shows a yes/no prompt that cannot be cancelled, with its message resource and call id taken from
 * the arguments Bundle. newInstance stores the bundle as arguments, and onCreateView reads the
 * message and id back and wires the three buttons. Yes sends callid to the host activity's
 * genericCallback and then dismisses, while no and close only dismiss. The id lets a single
 * callback tell which prompt was answered.
 */
package com.evrorio.kingvpn.ui.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

import com.evrorio.kingvpn.R
import com.evrorio.kingvpn.ui.base.BaseDialog
import com.evrorio.kingvpn.ui.dialogs.dialogCallbacks.IGenericDialogCallback

@SuppressLint("ValidFragment")
class GenericDialog : BaseDialog<IGenericDialogCallback>(), View.OnClickListener {
    companion object {
        /**
         * @return a new instance of GenericDialog
         */

        fun newInstance(bundle: Bundle): GenericDialog {
            val dialog = GenericDialog()

            // callid is read from the same bundle that becomes the arguments, and again from the
            // arguments when the dialog is restored; getInt gives 0 when "call_id" is absent.
            dialog.callid = bundle.getInt(dialog.CALL_ID)
            dialog.arguments = bundle
            return dialog

        }
    }

    /**
     * Declared on the instance, so newInstance reads it through the newly created dialog.
     */
    val CALL_ID = "call_id"
    var callid = 0
    /**
     * Set from the arguments in onCreateView.
     */
    private var messageText: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_generic, container, false).apply {
            val no = findViewById<View>(R.id.noThankYouBtn)
            no.setOnClickListener(this@GenericDialog)
            val close = findViewById<View>(R.id.closeDialog)
            close.setOnClickListener(this@GenericDialog)
            val yes = findViewById<View>(R.id.yesBtn)
            yes.setOnClickListener(this@GenericDialog)



            // This is null only when there are no arguments. In that case the message view keeps
            // its layout text.
            messageText = arguments?.getInt(KEY_MESSAGE)
            arguments?.let { callid = it.getInt(CALL_ID) }
            if (messageText!=null) {
                findViewById<TextView>(R.id.message).setText(messageText!!)
            }

        }
    }

    /**
     * Same window setup as a full-screen dialog, except the height wraps the content. isCancelable
     * false leaves the buttons as the only way to close it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val root = LinearLayout(activity)
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val dialog: Dialog = Dialog(context ?: throw NullPointerException())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setContentView(root)
        isCancelable = false
        return dialog
    }

    /**
     * Clicks are matched by comparing the clicked view with views looked up by id. Only yesBtn
     * reports anything to the host.
     */
    override fun onClick(v: View?) {
        when (v) {
            view!!.findViewById<AppCompatButton>(R.id.noThankYouBtn), view!!.findViewById<AppCompatImageView>(R.id.closeDialog) -> dismiss()
            view!!.findViewById<AppCompatButton>(R.id.yesBtn) -> {
                // The callback runs before dismissal, so the host gets the id even if dismissing
                // fails.
                baseActivityInFragment?.genericCallback?.onClick(callid)
                // A DialogFragment dismiss can throw, for example after the host has saved its
                // state. In that case the needDismiss flag is set instead of closing now.
                try {
                    dismiss()
                } catch (e: Exception) {
                    needDismiss = true
                }
            }
        }
    }


}

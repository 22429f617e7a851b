/*
 * A one-button message dialog: the caller puts text in a Bundle under KEY_MESSAGE and passes it to
 * newInstance, which keeps it as the fragment arguments so it is still there when the fragment is
 * recreated; onCreateView copies it into the message view.
 */
package com.evrorio.kingvpn.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evrorio.kingvpn.R
import com.evrorio.kingvpn.ui.base.BaseDialog
import com.evrorio.kingvpn.ui.base.IBaseView

/**
 * Shows the message given under KEY_MESSAGE; OK dismisses it.
 */
class InformDialog : BaseDialog<IBaseView>(), View.OnClickListener {
    companion object {
        fun newInstance(bundle: Bundle): InformDialog {
            val dialog = InformDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_inform, container, false).apply {
            // Without arguments or without the key the text is null and the view shows nothing.
            findViewById<TextView>(R.id.message).text = arguments?.getString(KEY_MESSAGE)
            findViewById<View>(R.id.okBtn).setOnClickListener(this@InformDialog)
        }
    }

    override fun onClick(v: View?) {
        dismiss()
    }
}

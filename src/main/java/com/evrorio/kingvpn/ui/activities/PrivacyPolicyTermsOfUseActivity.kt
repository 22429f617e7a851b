/*
 * Shows a web page in a WebView, taking the address from the "sourceURL" intent extra, and closes
 * when the close button is tapped.
 */
package com.evrorio.kingvpn.ui.activities

import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.view.View
import android.webkit.WebView

import com.evrorio.kingvpn.R
import com.evrorio.kingvpn.ui.base.BaseActivity

class PrivacyPolicyTermsOfUseActivity : BaseActivity(), View.OnClickListener {
    var loadURL = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        // In this document, callers put a string resource under this key.
        loadURL = intent.getStringExtra("sourceURL")

        findViewById<AppCompatImageView>(R.id.closeBtn).setOnClickListener(this)
        findViewById<WebView>(R.id.webView).loadUrl(loadURL)
    }

    override fun onClick(v: View?) {
        when{
            // Each click looks up the close button again and compares it by reference, so clicks
            // on any other view do nothing.
            v == findViewById<AppCompatImageView>(R.id.closeBtn) -> finish()
        }
    }
}

/*
 * Settings screen that shows the current user name and sends each tapped item to its action. The
 * actions are: opening the store listing and logging an analytics event, opening the policy or
 * terms in the web view screen, composing a support email, or closing the screen. The injected
 * user manager supplies the name both for the header and for the email subject.
 */
package com.evrorio.kingvpn.ui.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.view.View
import android.widget.TextView

import com.evrorio.kingvpn.R
import com.evrorio.kingvpn.domain.managers.user.IUserManager
import com.evrorio.kingvpn.ui.base.BaseActivity
import com.evrorio.kingvpn.ui.base.BaseViewComponent

import javax.inject.Inject

import org.jetbrains.anko.startActivity

class SettingActivity : BaseActivity(), View.OnClickListener {
    @Inject
    lateinit var userManager: IUserManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first because userManager is read a few lines below.
        BaseViewComponent.create(this).inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        applyListener()

        // Fills the format string resource with the name returned by userManager.
        findViewById<TextView>(R.id.userIDTitle).text = getString(R.string.setting_screen_user_id, userManager.getUserName())

    }

    private fun applyListener() {
        findViewById<TextView>(R.id.rateUs).setOnClickListener(this)
        findViewById<TextView>(R.id.privacyPolicy).setOnClickListener(this)
        findViewById<TextView>(R.id.termsOfUse).setOnClickListener(this)
        findViewById<TextView>(R.id.support).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.closeBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.subscribe).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when {
            v == findViewById<TextView>(R.id.rateUs) -> {
                val intent = Intent(Intent.ACTION_VIEW)
                // Builds a market URI from this app's own package name, so it always points at the
                // installed app's listing.
                intent.data = Uri.parse("market://details?id=$packageName")
                startActivity(intent)
                // The event is logged right after the intent is started.
                makeFirebaseAnaliticEvent(BaseActivity.FirebaseEvents.APP_RATED, "app rated")
            }
            v == findViewById<TextView>(R.id.privacyPolicy) ->
                startActivity<PrivacyPolicyTermsOfUseActivity>("sourceURL" to getString(R.string.PRIVACY_POLICY_URL))
            v == findViewById<TextView>(R.id.termsOfUse) ->
                startActivity<PrivacyPolicyTermsOfUseActivity>("sourceURL" to getString(R.string.TERMS_OF_USE))
            v == findViewById<TextView>(R.id.support) -> {

                // The address and subject are each escaped with Uri.encode so that spaces or
                // symbols in the user name do not break the mailto URI.
                val intent = Intent(Intent.ACTION_SENDTO).apply {
                    this.data = Uri.parse("mailto:${Uri.encode(getString(R.string.SUPPORT_EMAIL_ID))}" +
                            "?subject=" + Uri.encode(getString(R.string.setting_screen_messege_theme, userManager.getUserName())))
                }

                // Wrapping the intent in a chooser lets the user pick which mail app handles it.
                startActivity(Intent.createChooser(intent, "Send Email"))

            }

            v == findViewById<AppCompatImageView>(R.id.closeBtn) -> finish()
            // Tapping subscribe closes the screen in the same way as the close button.
            v == findViewById<TextView>(R.id.subscribe) -> finish()


        }
    }
}

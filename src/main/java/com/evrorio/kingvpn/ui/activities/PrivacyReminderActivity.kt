/*
 * Privacy reminder screen with a four-page swipeable header and a page indicator. The user can
 * open the policy or terms in the web view screen, agree, or cancel. Agreeing opens the main
 * screen, records through the preference manager that this is no longer the first run, and closes
 * this screen. Cancelling only closes the screen.
 */
package com.evrorio.kingvpn.ui.activities

import android.os.Bundle
import android.support.v7.widget.AppCompatButton
import android.view.View

import com.evrorio.kingvpn.R
import com.evrorio.kingvpn.domain.utils.preference.IPreferenceManager
import com.evrorio.kingvpn.ui.adapters.ViewPagerAdapter
import com.evrorio.kingvpn.ui.base.BaseActivity
import com.evrorio.kingvpn.ui.base.BaseViewComponent
import com.evrorio.kingvpn.ui.fragments.PrivacyHeaderFragment
import com.rd.PageIndicatorView
import com.rd.animation.type.AnimationType

import javax.inject.Inject

import android.support.v4.view.ViewPager

import org.jetbrains.anko.startActivity

class PrivacyReminderActivity : BaseActivity(), View.OnClickListener {

    @Inject
    lateinit var preferenceManager: IPreferenceManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before anything else in onCreate, so preferenceManager is set before any
        // click can reach it.
        BaseViewComponent.create(this).inject(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_reminder)

        initPagination()

        initData()
    }


    fun initData() {
        findViewById<AppCompatButton>(R.id.termsOfUse).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.privacyPolicy).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.agreeBtn).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.cancelBtn).setOnClickListener(this)
    }

    /**
     * Builds four PrivacyHeaderFragment pages, each given its title and detail strings through
     * setData before it is added, and adds them in display order.
     */
    fun initPagination() {

        val adapter = ViewPagerAdapter(supportFragmentManager)

        val firstFrag = PrivacyHeaderFragment()
        firstFrag.setData(
                getString(R.string.privacy_reminder_frag_title_first),
                getString(R.string.privacy_reminder_frag_detail_first)
        )

        val secondFrag = PrivacyHeaderFragment()
        secondFrag.setData(
                getString(R.string.privacy_reminder_frag_title_second),
                getString(R.string.privacy_reminder_frag_detail_second)
        )

        val thirdFrag = PrivacyHeaderFragment()
        thirdFrag.setData(
                getString(R.string.privacy_reminder_frag_title_third),
                getString(R.string.privacy_reminder_frag_detail_third)
        )

        val forthFrag = PrivacyHeaderFragment()
        forthFrag.setData(
                getString(R.string.privacy_reminder_frag_title_forth),
                getString(R.string.privacy_reminder_frag_detail_forth)
        )

        adapter.addFragment(firstFrag)
        adapter.addFragment(secondFrag)
        adapter.addFragment(thirdFrag)
        adapter.addFragment(forthFrag)

        // This count is fixed at 4 and must match the number of fragments added above, or the
        // indicator dots will not line up with the pages.
        findViewById<PageIndicatorView>(R.id.pageIndicatorView).count = 4

        findViewById<PageIndicatorView>(R.id.pageIndicatorView).isInteractiveAnimation = true

        findViewById<PageIndicatorView>(R.id.pageIndicatorView).animationType = AnimationType.WORM
        // The adapter is attached last, after all four pages are in it and the indicator is set
        // up.
        findViewById<ViewPager>(R.id.viewPager).adapter = adapter

    }

    /**
     * Each button is found again by id and compared by reference, so each branch matches only its
     * own button.
     */
    override fun onClick(v: View?) {
        when {
            // Both links open the same web view screen and differ only in the URL resource passed
            // under "sourceURL".
            v == findViewById<AppCompatButton>(R.id.privacyPolicy) ->
                startActivity<PrivacyPolicyTermsOfUseActivity>("sourceURL" to getString(R.string.PRIVACY_POLICY_URL))
            v == findViewById<AppCompatButton>(R.id.termsOfUse) ->
                startActivity<PrivacyPolicyTermsOfUseActivity>("sourceURL" to getString(R.string.TERMS_OF_USE))
            // The main screen is opened and the first-run flag is cleared before this screen
            // finishes.
            v == findViewById<AppCompatButton>(R.id.agreeBtn) -> {
                navigate(MainActivity::class.java, true)
                preferenceManager.setNotFirstRun()
                finish()
            }
            // Cancel leaves the first-run preference untouched.
            v == findViewById<AppCompatButton>(R.id.cancelBtn) -> {
                finish()
            }
        }
    }
}

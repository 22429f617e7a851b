/*
 * Shows the splash layout for a fixed delay, then sends the user to the privacy reminder on first
 * run or to the main screen, finishing itself either way. Injection runs before super.onCreate so
 * the preference manager is set before anything uses it. The timer is kept in a field so onDestroy
 * can cancel it.
 */
package com.evrorio.kingvpn.ui.activities

import android.os.Bundle
import android.os.CountDownTimer

import com.evrorio.kingvpn.R
import com.evrorio.kingvpn.domain.utils.preference.IPreferenceManager
import com.evrorio.kingvpn.ui.base.BaseActivity
import com.evrorio.kingvpn.ui.base.BaseViewComponent

import javax.inject.Inject

class SplashActivity : BaseActivity() {


    @Inject
    lateinit var preferenceManager: IPreferenceManager
    /**
     * With 2000 ms and a 100 ms interval the timer ticks about twenty times, but only onFinish
     * acts.
     */
    private val SPLASH_DELAY: Long = 2000
    private var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        BaseViewComponent.create(this).inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        startIntro()
    }


    private fun startIntro() {
        timer = object : CountDownTimer(SPLASH_DELAY, 100) {

            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                startMain()
            }
        }.start()

    }

    fun startMain() {
        // This flag alone picks the next screen, and both branches close the splash so Back does
        // not return here.
        if (preferenceManager.isFirstRun()) {
            navigate(PrivacyReminderActivity::class.java, true)
            finish()
        } else {
            navigate(MainActivity::class.java, true)
            finish()
        }



    }

    override fun onDestroy() {
        // A splash left during the delay opens nothing.
        timer?.cancel()
        super.onDestroy()
    }

}

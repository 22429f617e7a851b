/*
 * Shows a dialog-styled list of servers, with the currently selected server in a row above it.
 * onCreate injects dependencies, sizes the window, starts the server fetch and then builds the
 * adapter. getServers and the adapter share cityList: the fetch appends into it and refreshes the
 * adapter. The adapter reports a city click through notifyData, which closes the screen, as does
 * the close button.
 */
package com.evrorio.kingvpn.ui.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.Window
import android.widget.LinearLayout

import com.evrorio.kingvpn.R
import com.evrorio.kingvpn.data.restAPI.entities.Server
import com.evrorio.kingvpn.domain.managers.servers.IServersManager
import com.evrorio.kingvpn.domain.utils.preference.IPreferenceManager
import com.evrorio.kingvpn.models.interfaces.INotifyDataCallBack
import com.evrorio.kingvpn.ui.adapters.VPNCitiesListAdapter
import com.evrorio.kingvpn.ui.base.BaseActivity
import com.evrorio.kingvpn.ui.base.BaseViewComponent
import com.jwang123.flagkit.FlagKit

import kotlinx.android.synthetic.main.activity_vpn_servers_list.*

import javax.inject.Inject

/**
 * This class will display list of countries with the ability to choose from which city to connect
 */
class VPNCountriesActivity : BaseActivity(), INotifyDataCallBack, View.OnClickListener {
    private lateinit var adapter: VPNCitiesListAdapter
    /**
     * The adapter is given this same list, so appending here and notifying it shows the new rows;
     * nothing in this class clears it.
     */
    private var cityList: ArrayList<Server> = ArrayList()

    @Inject
    lateinit var preferenceManager: IPreferenceManager
    @Inject
    lateinit var serverManager: IServersManager

    override fun onCreate(savedInstanceState: Bundle?) {
        BaseViewComponent.create(this).inject(this)
        super.onCreate(savedInstanceState)
        // Window features have to be requested before setContentView adds the content.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_vpn_servers_list)
        // Touches outside the dialog are ignored, so it closes only by the close button or a city
        // pick.
        this.setFinishOnTouchOutside(false)
        // Full width, with the height following the list, over a transparent background so only
        // the layout shows.
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        window.decorView.setBackgroundResource(android.R.color.transparent)
        getServers()
        setListener()
        initData()

    }

    private fun setListener() {
        closeDialog.setOnClickListener(this)
    }

    /**
     * Method that will init adapter
     */
    private fun initData() {
        cityListRecycleView.layoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, false)
        // The activity is passed both as the context and as the click callback.
        adapter = VPNCitiesListAdapter(this, this, cityList, preferenceManager)
        cityListRecycleView.adapter = adapter
        setSelectedServer()
    }

    /**
     * Method that will set the selected server at the top
     */
    private fun setSelectedServer() {
        // Null means no server has been chosen yet, and the top row is hidden.
        val server = preferenceManager.getSelectedServer()
        if (server != null) {
            selected_server.visibility = View.VISIBLE
            locationName.text = server.cityName
            // The flag is looked up by the lowercased ISO code; any exception, such as a code with
            // no flag, falls back to the launcher icon.
            val drawable = try {
                FlagKit.drawableWithFlag(this, server.countryISO.toLowerCase())
            } catch (e: Exception) {
                ContextCompat.getDrawable(this, R.mipmap.ic_launcher);
            }
            activeFlag.setImageDrawable(drawable)
        } else {
            selected_server.visibility = View.GONE
        }
    }


    override fun onClick(v: View?) {
        if (v == closeDialog) {
            finish()
        }
    }

    /**
     * Method called from the adapter in case a city is clicked
     */
    override fun notifyData(data: Any, type: String, position: Int) {
        // The data, type and position are not used here; any report from the adapter just closes
        // the screen.
        finish()
    }

    /**
     * Method that gets servers from the server manager
     */
    @SuppressLint("CheckResult")
    fun getServers() {
        // The loading indicator turns on at subscription and off on either success or error. On
        // success the results are appended; errors go to onAPIError.
        serverManager.getServers()
            .doOnSubscribe {
                isLoading(is_loading, true)
            }
            .doOnSuccess {
                isLoading(is_loading, false)
            }
            .doOnError {
                isLoading(is_loading, false)
            }
            .subscribe({
                cityList.addAll(it);
                adapter.notifyDataSetChanged()
            }, {
                onAPIError(it)
            })
    }


}

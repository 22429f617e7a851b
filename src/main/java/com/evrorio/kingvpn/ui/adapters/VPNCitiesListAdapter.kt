/*
 * Lists VPN servers by city, with a country flag and an icon for the protocol. Tapping a row first
 * stores that server as selected in preferences, then reports it to the INotifyDataCallBack with
 * the tag "itemClick" and the bound position. The adapter shows the list passed to its
 * constructor, and setData replaces that list's contents in place.
 */
package com.evrorio.kingvpn.ui.adapters

import android.app.Activity
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.evrorio.kingvpn.R
import com.evrorio.kingvpn.data.restAPI.entities.Server
import com.evrorio.kingvpn.domain.utils.preference.IPreferenceManager
import com.evrorio.kingvpn.models.interfaces.INotifyDataCallBack
import com.evrorio.kingvpn.utils.CircleImageView
import com.jwang123.flagkit.FlagKit

class VPNCitiesListAdapter constructor(
    private val callBack: INotifyDataCallBack,
    val context: Activity,
    private val dataList: ArrayList<Server>,
    val preference: IPreferenceManager

) : RecyclerView.Adapter<VPNCitiesListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.activity_vpn_servers_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        holder.txtName.text = item.cityName
        var drawable : Drawable?
        try {
            val iso = item.countryISO.toLowerCase()
            drawable = FlagKit.drawableWithFlag(context,iso)
        }catch (e : Exception){
            drawable = ContextCompat.getDrawable(context,R.mipmap.ic_launcher)
        }

        holder.countryFlag.setImageDrawable(drawable)

        val protocol = item.protocol.toLowerCase()
        // UDP servers get the speedometer icon, and every other protocol value gets the protection
        // icon.
        if (protocol.equals("udp", ignoreCase = true)){
            holder.status.setImageResource(R.drawable.ic_speedometer)
        }else{
            holder.status.setImageResource(R.drawable.ic_protection)
        }

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The server is saved before the callback runs, so the callback can read the new
                // selection from preferences.
                preference.setSelectedServer(item)
                callBack.notifyData(item, "itemClick", position)
            }
        })
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun setData(data: List<Server>) {
        // This empties and refills the same list object that was passed to the constructor, so
        // anyone else holding that list sees the change.
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtName: TextView = itemView.findViewById(R.id.cityName)
        val status: ImageView = itemView.findViewById(R.id.status)
        val countryFlag: CircleImageView = itemView.findViewById(R.id.countryFlag)

    }


}

/*
 * Shows subscription offers as a row of cards, each a third of the width given to setWidth, and
 * keeps one card highlighted. Binding fills each card from the first two space-separated words of
 * the offer title and a formatted amount, and shows the most-popular label at position 1. The
 * selection lives in the adapter: selectedView is the highlighted view and selectedItem its
 * position, and each holder's click listener updates both. Until setWidth is called, layoutWidth
 * is 0 and every card gets zero width.
 */
package com.evrorio.kingvpn.ui.adapters

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.evrorio.kingvpn.R
import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.OfferResponse
import com.evrorio.kingvpn.utils.Utils

class SubscribeAdapter(val context: Context,
                       private var items: ArrayList<OfferResponse>)
    : RecyclerView.Adapter<SubscribeAdapter.ViewHolder>() {

    var selectedView: View? = null
    /**
     * Starts at 1, the same position that onBindViewHolder labels most popular.
     */
    var selectedItem: Int = 1
    var layoutWidth: Int = 0
    /**
     * Increases on every bind and is never reset. Only holder construction reads it.
     */
    var bindCount: Int = 0


    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val monthlyDataQuotaText: TextView = view.findViewById(R.id.monthlyDataQuotaText)
        val monthlyDataQuotaValue: TextView = view.findViewById(R.id.monthlyDataQuotaValue)
        val monthlyDataQuotaMB: TextView = view.findViewById(R.id.monthlyDataQuotaMB)
        val monthlyDataQuotaKN: AppCompatImageView = view.findViewById(R.id.monthlyDataQuotaKN)
        val mainLayout : FrameLayout = view.findViewById(R.id.frame_item)
        val monthlyOfferText : TextView = view.findViewById(R.id.monthlyOfferText)

        init {
            // A holder built while exactly one bind has happened starts out selected. Its
            // adapterPosition is still NO_POSITION at this point, so selectedItem keeps its value.
            if (bindCount == 1){
                selectedView = view
                makeSelect(view)
            }
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The previous card is cleared before the selection moves to this one.
                    // Clicking the card that is already selected changes nothing.
                    if (selectedView != null && selectedView != view) {
                        makeDeselect(selectedView!!)
                        selectedView = view
                        makeSelect(view)
                    } else if (selectedView != view) {
                        selectedView = view
                        makeSelect(view)
                    }
                }
            })
        }

        fun makeSelect(view: View) {
            view.isSelected = true

            // During construction, or after the item is removed, the position is NO_POSITION, so
            // the last stored position is kept.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                selectedItem = adapterPosition
            }

            val monthlyBox = view.findViewById<LinearLayout>(R.id.monthly_box)
            monthlyBox.visibility = View.VISIBLE
            monthlyBox.setPadding(10,20,10,10)
        }

        fun makeDeselect(view: View) {
            view.isSelected = false
            val monthlyBox = view.findViewById<LinearLayout>(R.id.monthly_box)
            monthlyBox.visibility = View.INVISIBLE
            monthlyBox.setPadding(0,0,0,0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_subscribe_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setData(newItems: ArrayList<OfferResponse>) {
        items = newItems
        notifyDataSetChanged()
    }

    fun setWidth(width: Int) {
        layoutWidth = width
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindCount++
        val splitTitle = items[position].title.split(" ")
        val params = holder.mainLayout.layoutParams
        // This is integer division: a width of 1000 gives 333 per card.
        params.width = layoutWidth/3
        holder.mainLayout.layoutParams = params

        holder.monthlyDataQuotaText.text = splitTitle[0]
        holder.monthlyDataQuotaMB.text = splitTitle[1]
        holder.monthlyDataQuotaValue.text = Utils.formatKinToString(items[position].amount.toDouble(),0)

        holder.monthlyOfferText.setText(R.string.subscribe_text_most_popular)
        // Both branches set visibility because recycled views keep the state of their previous
        // bind.
        if (position==1) {
            holder.monthlyOfferText.visibility = View.VISIBLE
        }else {
            holder.monthlyOfferText.visibility = View.INVISIBLE
        }
    }
}

/*
 * setData keeps the title and detail in the fragment arguments, which are saved and restored with
 * the fragment, and onCreateView reads them back into the two text views; setData must run before
 * the view is created.
 */
package com.evrorio.kingvpn.ui.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evrorio.kingvpn.R

/**
 * One page of the privacy reminder: a title and its detail.
 */
class PrivacyHeaderFragment : Fragment() {

    fun setData(title: String, detail: String) {
        val bundle = Bundle()
        bundle.putString(KEY_TITLE, title)
        bundle.putString(KEY_DETAIL, detail)
        // Each call replaces the whole Bundle, so the last title and detail win.
        arguments = bundle
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_privacy_header, container, false).apply {
            findViewById<TextView>(R.id.title).text = arguments?.getString(KEY_TITLE)
            findViewById<TextView>(R.id.detail).text = arguments?.getString(KEY_DETAIL)
        }
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_DETAIL = "detail"
    }
}

/*
 * Serves a ViewPager from a list of fragments held in the order addFragment was called, with each
 * page position used directly as the list index.
 */
package com.evrorio.kingvpn.ui.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class ViewPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    val fragmentList =  ArrayList<Fragment>()

    /**
     * Adding a fragment sends no change notification to the pager.
     */
    fun addFragment(fragment: Fragment) {
        fragmentList.add(fragment)
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

}

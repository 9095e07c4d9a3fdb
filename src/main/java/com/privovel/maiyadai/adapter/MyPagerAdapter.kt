/*
 * Serves a caller-built list of views to a ViewPager: each page is added to the container on
 * demand, removed when destroyed, and used as its own key object.
 */
package com.privovel.maiyadai.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

import java.util.ArrayList

class MyPagerAdapter(private val list: ArrayList<View>) : PagerAdapter() {

    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {

        // Equality is enough because instantiateItem returns the view itself as the key.
        return view == obj
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(list[position], 0)
        return list[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(list[position])
    }

}

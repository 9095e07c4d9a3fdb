// Stand-in for the MarqueeLayout library (com.oushangfeng.marqueelayout, not served by any registry):
// supplies one item view per data item (inflated from getItemLayoutId, filled by initView).
package com.oushangfeng.marqueelayout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class MarqueeLayoutAdapter<T>(private val datas: List<T>) {

    abstract fun getItemLayoutId(): Int

    abstract fun initView(view: View, position: Int, item: T)

    internal val count: Int
        get() = datas.size

    internal fun createView(parent: ViewGroup, position: Int): View {
        val view = LayoutInflater.from(parent.context).inflate(getItemLayoutId(), parent, false)
        initView(view, position, datas[position])
        return view
    }
}

// Stand-in for the FlowLayout library (com.zhy.view.flowlayout, not served by any registry): supplies the
// tag views of a TagFlowLayout from a list of data items.
package com.zhy.view.flowlayout

import android.view.View

abstract class TagAdapter<T>(datas: List<T>?) {

    private val tagDatas: List<T> = datas ?: emptyList()

    val count: Int
        get() = tagDatas.size

    fun getItem(position: Int): T = tagDatas[position]

    /** The view showing item [t] at [position] inside [parent]. */
    abstract fun getView(parent: FlowLayout?, position: Int, t: T?): View

    internal fun createView(parent: FlowLayout, position: Int): View = getView(parent, position, getItem(position))
}

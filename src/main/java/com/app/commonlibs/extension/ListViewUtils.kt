/*
 * Sets a ListView's height to the sum of its rows' measured heights plus the dividers between
 * them. This lets it show rows without scrolling of its own. One function counts all rows; the
 * other counts only the first number rows.
 */
package com.app.commonlibs.extension

import android.widget.ListView

/**
 * ListView工具类
 */
/**
 * 用法:listview.fitWithScrollView()
 */
fun ListView.fitWithScrollView() {
    // With no adapter set, the layout is left unchanged.
    val listAdapter = adapter ?: return
    var height = 0
    for (i in 0 until listAdapter.count) {
        // A null convertView makes the adapter build a fresh row for each item, and measure(0, 0)
        // measures it with UNSPECIFIED specs.
        val view = listAdapter.getView(i, null, this)
        view.measure(0, 0) // 如果不写这句代码值为0, 不知道是什么缘故
        height += view.measuredHeight
    }
    val params = layoutParams
    // Example: three 50 px rows with a 2 px divider give 150 + 2*2 = 154. For an empty adapter,
    // coerceAtLeast keeps the divider term at 0 rather than -2.
    params.height = height + dividerHeight * (listAdapter.count - 1).coerceAtLeast(0)
    layoutParams = params
}


fun ListView.fitWithcustom(number:Int) {
    val listAdapter = adapter ?: return
    var height = 0
    // 最多只计算前number个Item的高度
    if (listAdapter.count > number){
        for (i in 0 until number) {
            val view = listAdapter.getView(i, null, this)
            view.measure(0, 0) // 如果不写这句代码值为0, 不知道是什么缘故
            height += view.measuredHeight
        }
    }else{
        for (i in 0 until listAdapter.count) {
            val view = listAdapter.getView(i, null, this)
            view.measure(0, 0) // 如果不写这句代码值为0, 不知道是什么缘故
            height += view.measuredHeight
        }
    }
    val params = layoutParams
    // Example: with 10 items and number 3, three rows and two dividers are counted.
    params.height = height + dividerHeight * (minOf(listAdapter.count, number) - 1).coerceAtLeast(0)
    layoutParams = params
}

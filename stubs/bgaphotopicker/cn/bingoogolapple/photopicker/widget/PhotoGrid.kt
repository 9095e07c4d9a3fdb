// Part of the stand-in for BGAPhotoPicker's photo grids (cn.bingoogolapple.photopicker.widget, not
// served by any registry): measures and lays out a ViewGroup's children as square cells in rows.
package cn.bingoogolapple.photopicker.widget

import android.view.View
import android.view.ViewGroup

internal object PhotoGrid {
    fun dp(view: View, dp: Int): Int = (dp * view.resources.displayMetrics.density).toInt()

    /** The grid's width for this measure spec (the screen's when the parent leaves it open). */
    fun width(view: View, widthMeasureSpec: Int): Int =
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) view.resources.displayMetrics.widthPixels
        else View.MeasureSpec.getSize(widthMeasureSpec)

    /** Measures every child as an itemSize square and returns the height of columns-wide rows. */
    fun measure(group: ViewGroup, columns: Int, itemSize: Int, spacing: Int): Int {
        val spec = View.MeasureSpec.makeMeasureSpec(itemSize, View.MeasureSpec.EXACTLY)
        for (i in 0 until group.childCount) group.getChildAt(i).measure(spec, spec)
        val rows = (group.childCount + columns - 1) / columns
        return group.paddingTop + group.paddingBottom + if (rows == 0) 0 else rows * itemSize + (rows - 1) * spacing
    }

    fun layout(group: ViewGroup, columns: Int, itemSize: Int, spacing: Int) {
        for (i in 0 until group.childCount) {
            val left = group.paddingLeft + (i % columns) * (itemSize + spacing)
            val top = group.paddingTop + (i / columns) * (itemSize + spacing)
            group.getChildAt(i).layout(left, top, left + itemSize, top + itemSize)
        }
    }
}

// Stand-in for the FlycoTabLayout library (com.flyco.tablayout, not served by any registry): a
// horizontally scrolling strip of title tabs bound to a ViewPager: tapping a tab shows its page, and
// paging marks the current tab (bold, full colour, underline indicator).
package com.flyco.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

class SlidingTabLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val tabsContainer = LinearLayout(context)
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = SELECTED_COLOR }
    private var viewPager: ViewPager? = null
    private var currentTab = 0

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            selectTab(position)
        }
    }

    init {
        isFillViewport = true
        isHorizontalScrollBarEnabled = false
        setWillNotDraw(false)
        addView(tabsContainer, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /** Binds to [vp]: one tab per title, in page order (no titles: an empty strip). */
    fun setViewPager(vp: ViewPager, titles: Array<String>) {
        // Any titles array is accepted here, including an empty one or one whose length differs
        // from the pager's page count. FlycoTabLayout's setViewPager throws IllegalStateException
        // in those cases.
        viewPager?.removeOnPageChangeListener(pageListener)
        viewPager = vp
        vp.addOnPageChangeListener(pageListener)
        tabsContainer.removeAllViews()
        val padding = (15 * density).toInt()
        for ((index, title) in titles.withIndex()) {
            val tab = TextView(context)
            tab.text = title
            tab.gravity = Gravity.CENTER
            tab.setPadding(padding, 0, padding, 0)
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            tab.setOnClickListener { vp.currentItem = index }
            tabsContainer.addView(tab, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        selectTab(vp.currentItem)
    }

    private fun selectTab(position: Int) {
        currentTab = position
        for (i in 0 until tabsContainer.childCount) {
            val tab = tabsContainer.getChildAt(i) as TextView
            val selected = i == position
            tab.setTextColor(if (selected) SELECTED_COLOR else UNSELECTED_COLOR)
            tab.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
        val tab = tabsContainer.getChildAt(position)
        if (tab != null) smoothScrollTo(Math.max(0, tab.left - (width - tab.width) / 2), 0)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val tab = tabsContainer.getChildAt(currentTab) ?: return
        val indicatorHeight = 2 * density
        canvas.drawRect(tab.left.toFloat(), height - indicatorHeight, tab.right.toFloat(), height.toFloat(), indicatorPaint)
    }

    /**
     * Tab colours, text size, padding and indicator height are fixed in this stub. FlycoTabLayout
     * reads them from its tl_ attributes in the layout XML, which this stub ignores.
     */
    private companion object {
        val SELECTED_COLOR = Color.parseColor("#333333")
        val UNSELECTED_COLOR = Color.parseColor("#999999")
    }
}

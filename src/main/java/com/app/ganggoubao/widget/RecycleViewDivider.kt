/*
 * Reserves room after each child in getItemOffsets and paints into that same room in onDraw,
 * choosing rows or columns by mOrientation. Each constructor fills only one of mDivider and
 * mPaint, and drawDivider draws whichever is set. mDividerHeight is used both for the offset and
 * for the drawn extent, so the gap and the painted divider always match.
 */
package com.app.ganggoubao.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Draws a divider after each item: under it for LinearLayoutManager.VERTICAL, to its right for
 * HORIZONTAL. The divider is either a drawable (its intrinsic size is the thickness) or a plain
 * colour of the given thickness in pixels.
 */
class RecycleViewDivider : RecyclerView.ItemDecoration {

    /**
     * Any value other than LinearLayoutManager.VERTICAL takes the horizontal branch everywhere
     * below.
     */
    private val mOrientation: Int
    private var mDivider: Drawable? = null
    private var mPaint: Paint? = null
    /**
     * Thickness in pixels. It is the divider's height for rows and its width for columns; zero
     * leaves no gap.
     */
    private var mDividerHeight: Int = 0

    constructor(context: Context?, orientation: Int, drawableId: Int) {
        mOrientation = orientation
        // The context must not be null here.
        mDivider = ContextCompat.getDrawable(context!!, drawableId)
        mDividerHeight = if (orientation == LinearLayoutManager.VERTICAL) {
            // A drawable that fails to load leaves the thickness at 0.
            mDivider?.intrinsicHeight ?: 0
        } else {
            mDivider?.intrinsicWidth ?: 0
        }
    }

    /**
     * In the colour variant mDivider stays null, so only the painted rectangle is drawn.
     */
    constructor(context: Context?, orientation: Int, dividerHeight: Int, dividerColor: Int) {
        mOrientation = orientation
        mDividerHeight = dividerHeight
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = dividerColor
            style = Paint.Style.FILL
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Adds the thickness below each row. For example, a 2 px divider gives every row 2
            // extra px at its bottom for onDraw to fill.
            outRect.set(0, 0, 0, mDividerHeight)
        } else {
            outRect.set(0, 0, mDividerHeight, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawRows(c, parent)
        } else {
            drawColumns(c, parent)
        }
    }

    private fun drawRows(canvas: Canvas, parent: RecyclerView) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Starts past the bottom margin, so the divider lands in the reserved offset. With
            // child.bottom 100, bottomMargin 8 and thickness 2, it covers 108 to 110.
            val top = child.bottom + params.bottomMargin
            drawDivider(canvas, child.left, top, child.right, top + mDividerHeight)
        }
    }

    private fun drawColumns(canvas: Canvas, parent: RecyclerView) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Columns work the same way: the divider begins after the right margin and spans the
            // child's height.
            val left = child.right + params.rightMargin
            drawDivider(canvas, left, child.top, left + mDividerHeight, child.bottom)
        }
    }

    /**
     * Only one of the two blocks below runs, because a constructor sets just one of mDivider and
     * mPaint.
     */
    private fun drawDivider(canvas: Canvas, left: Int, top: Int, right: Int, bottom: Int) {
        mDivider?.let {
            it.setBounds(left, top, right, bottom)
            it.draw(canvas)
        }
        mPaint?.let {
            canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), it)
        }
    }
}

// Stand-in for the MarqueeLayout library (com.oushangfeng.marqueelayout, not served by any registry): a
// vertical marquee that shows one adapter item at a time and, once started, scrolls to the next item at
// a fixed interval (one item: it just stays).
package com.oushangfeng.marqueelayout

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ViewFlipper

class MarqueeLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ViewFlipper(context, attrs) {

    init {
        flipInterval = SWITCH_INTERVAL_MS
        inAnimation = slide(1f, 0f)
        outAnimation = slide(0f, -1f)
    }

    fun setAdapter(adapter: MarqueeLayoutAdapter<*>) {
        stopFlipping()
        removeAllViews()
        for (i in 0 until adapter.count) {
            addView(adapter.createView(this, i))
        }
        displayedChild = 0
    }

    /** Starts scrolling through the items; with fewer than two items nothing moves. */
    fun start() {
        if (childCount > 1) startFlipping() else stopFlipping()
    }

    private fun slide(fromY: Float, toY: Float): Animation =
            TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY).apply {
                duration = ANIMATION_MS
            }

    private companion object {
        const val SWITCH_INTERVAL_MS = 3000
        const val ANIMATION_MS = 500L
    }
}

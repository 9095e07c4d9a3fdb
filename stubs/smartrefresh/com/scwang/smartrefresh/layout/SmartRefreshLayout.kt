// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout, not served by any
// registry): a ViewGroup hosting its content child. Pulling down while the content is at its top and
// releasing past the header height starts a refresh; pulling up while the content is at its end starts
// a load-more (when enabled). A plain text header/footer shows the state. autoRefresh starts a refresh
// on the next main-loop turn. The listeners run on the main thread.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.TextView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * A ViewGroup that shifts its content child by offset, with a text header above it and a text
 * footer below it. Touch events move the state from None to a pull state, and a release past
 * trigger moves it to Refreshing or Loading and calls the matching listener. finishRefresh and
 * finishLoadmore then return it to None. Unlike the library, whose header and footer animate and
 * spring back, this stub jumps straight to each new offset through requestLayout, with no
 * animation. Its header and footer are plain TextViews that show only fixed pull, release and
 * in-progress texts.
 */
class SmartRefreshLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), RefreshLayout {

    private enum class State { None, PullDownToRefresh, Refreshing, PullUpToLoad, Loading }

    private var state = State.None
    private var enableRefresh = true
    private var enableLoadmore = true
    private var refreshListener: OnRefreshListener? = null
    private var loadmoreListener: OnLoadmoreListener? = null

    /** Vertical shift of the content: > 0 shows the header, < 0 the footer. */
    private var offset = 0
    private val trigger = (60 * resources.displayMetrics.density).toInt()
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    private val mainHandler = Handler(Looper.getMainLooper())

    private val header = TextView(context).apply { gravity = Gravity.CENTER; text = HEADER_PULL }
    private val footer = TextView(context).apply { gravity = Gravity.CENTER; text = FOOTER_PULL }

    init {
        addView(header)
        addView(footer)
    }

    var isEnableLoadmore: Boolean
        @JvmName("isEnableLoadmoreFlag") get() = enableLoadmore
        @JvmName("setEnableLoadmoreFlag") set(value) { setEnableLoadmore(value) }

    fun setOnRefreshListener(listener: OnRefreshListener): SmartRefreshLayout {
        refreshListener = listener
        return this
    }

    fun setOnRefreshListener(listener: (refreshlayout: RefreshLayout) -> Unit): SmartRefreshLayout =
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshlayout: RefreshLayout) = listener(refreshlayout)
            })

    fun setOnLoadmoreListener(listener: OnLoadmoreListener): SmartRefreshLayout {
        loadmoreListener = listener
        return this
    }

    fun setOnLoadmoreListener(listener: (refreshlayout: RefreshLayout) -> Unit): SmartRefreshLayout =
            setOnLoadmoreListener(object : OnLoadmoreListener {
                override fun onLoadmore(refreshlayout: RefreshLayout) = listener(refreshlayout)
            })

    override fun setEnableRefresh(enable: Boolean): RefreshLayout {
        enableRefresh = enable
        return this
    }

    override fun setEnableLoadmore(enable: Boolean): RefreshLayout {
        enableLoadmore = enable
        return this
    }

    override fun autoRefresh(): Boolean {
        if (state != State.None || !enableRefresh) return false
        mainHandler.post {
            if (state == State.None && enableRefresh) startRefresh()
        }
        return true
    }

    /**
     * This hides the header at once, the moment it is called, with no finished-state text and no
     * rebound animation, unlike the library.
     */
    override fun finishRefresh(): RefreshLayout {
        if (state == State.Refreshing) resetToNone()
        return this
    }

    override fun finishLoadmore(): RefreshLayout {
        if (state == State.Loading) resetToNone()
        return this
    }

    private fun startRefresh() {
        state = State.Refreshing
        header.text = HEADER_REFRESHING
        moveTo(trigger)
        refreshListener?.onRefresh(this)
    }

    private fun startLoadmore() {
        state = State.Loading
        footer.text = FOOTER_LOADING
        moveTo(-trigger)
        loadmoreListener?.onLoadmore(this)
    }

    private fun resetToNone() {
        state = State.None
        header.text = HEADER_PULL
        footer.text = FOOTER_PULL
        moveTo(0)
    }

    private fun moveTo(newOffset: Int) {
        if (offset != newOffset) {
            offset = newOffset
            requestLayout()
        }
    }

    private fun content(): View? {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child !== header && child !== footer) return child
        }
        return null
    }

    private fun canPullDown(): Boolean {
        val content = content() ?: return true
        return !content.canScrollVertically(-1)
    }

    private fun canPullUp(): Boolean {
        val content = content() ?: return true
        return !content.canScrollVertically(1)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_MOVE -> if (state == State.None) {
                val dy = ev.y - downY
                if (dy > touchSlop && enableRefresh && canPullDown()) {
                    state = State.PullDownToRefresh
                    downY = ev.y
                    return true
                }
                if (dy < -touchSlop && enableLoadmore && canPullUp()) {
                    state = State.PullUpToLoad
                    downY = ev.y
                    return true
                }
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = event.y - downY
                if (state == State.None) {
                    if (dy > touchSlop && enableRefresh && canPullDown()) state = State.PullDownToRefresh
                    else if (dy < -touchSlop && enableLoadmore && canPullUp()) state = State.PullUpToLoad
                }
                if (state == State.PullDownToRefresh) {
                    val pulled = Math.max(0, (dy / 2).toInt())
                    header.text = if (pulled >= trigger) HEADER_RELEASE else HEADER_PULL
                    moveTo(pulled)
                } else if (state == State.PullUpToLoad) {
                    val pulled = Math.min(0, (dy / 2).toInt())
                    footer.text = if (-pulled >= trigger) FOOTER_RELEASE else FOOTER_PULL
                    moveTo(pulled)
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val released = event.actionMasked == MotionEvent.ACTION_UP
                when (state) {
                    State.PullDownToRefresh ->
                        if (released && offset >= trigger) startRefresh() else resetToNone()
                    State.PullUpToLoad ->
                        if (released && -offset >= trigger) startLoadmore() else resetToNone()
                    else -> {
                    }
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var maxWidth = 0
        var maxHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child === header || child === footer || child.visibility == View.GONE) continue
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            maxWidth = Math.max(maxWidth, child.measuredWidth + lp.leftMargin + lp.rightMargin)
            maxHeight = Math.max(maxHeight, child.measuredHeight + lp.topMargin + lp.bottomMargin)
        }
        val width = View.resolveSize(maxWidth + paddingLeft + paddingRight, widthMeasureSpec)
        val height = View.resolveSize(maxHeight + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(width, height)
        val barWidth = MeasureSpec.makeMeasureSpec(width - paddingLeft - paddingRight, MeasureSpec.EXACTLY)
        val barHeight = MeasureSpec.makeMeasureSpec(trigger, MeasureSpec.EXACTLY)
        header.measure(barWidth, barHeight)
        footer.measure(barWidth, barHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val top = paddingTop + offset
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child === header || child === footer || child.visibility == View.GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val left = paddingLeft + lp.leftMargin
            val childTop = top + lp.topMargin
            child.layout(left, childTop, left + child.measuredWidth, childTop + child.measuredHeight)
        }
        header.layout(paddingLeft, top - trigger, paddingLeft + header.measuredWidth, top)
        val bottom = height - paddingBottom + offset
        footer.layout(paddingLeft, bottom, paddingLeft + footer.measuredWidth, bottom + trigger)
    }

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams =
            MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

    override fun generateLayoutParams(p: LayoutParams): LayoutParams = MarginLayoutParams(p)

    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams

    private companion object {
        const val HEADER_PULL = "下拉可以刷新"
        const val HEADER_RELEASE = "释放立即刷新"
        const val HEADER_REFRESHING = "正在刷新..."
        const val FOOTER_PULL = "上拉加载更多"
        const val FOOTER_RELEASE = "释放立即加载"
        const val FOOTER_LOADING = "正在加载..."
    }
}

// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (com.chad.library, not served by any
// registry): a RecyclerView adapter over a list of items that inflates layoutResId for each item and
// binds it through convert(helper, item). It shows header views first, then the items, then footer
// views, then a "load more" row while a load-more listener is set; item, child and long clicks reach
// the listeners with the data position (the adapter position less the header row).
package com.chad.library.adapter.base

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Collections
import java.util.IdentityHashMap

@Suppress("UNCHECKED_CAST")
abstract class BaseQuickAdapter<T, K : BaseViewHolder?>(layoutResId: Int, data: List<T>?) : RecyclerView.Adapter<K>() {

    constructor(data: List<T>?) : this(0, data)

    constructor(layoutResId: Int) : this(layoutResId, null)

    protected var mLayoutResId: Int = layoutResId
    /** The caller's own list is kept (not copied), as the library does. */
    protected var mData: MutableList<T> = (data ?: ArrayList<T>()) as MutableList<T>
    protected lateinit var mContext: Context

    private var mHeaderLayout: LinearLayout? = null
    private var mFooterLayout: LinearLayout? = null
    private var mRecyclerView: RecyclerView? = null

    private var mLoadMoreListener: (() -> Unit)? = null
    private var mLoadMoreEnable = false
    private var mNextLoadEnable = false
    private var mLoading = false
    private var mLoadMoreStatus = STATUS_DEFAULT

    private var mOnItemClickListener: OnItemClickListener? = null
    private var mOnItemChildClickListener: OnItemChildClickListener? = null
    private var mOnItemLongClickListener: OnItemLongClickListener? = null

    // ---- data ----

    val data: MutableList<T>
        get() = mData

    @JvmName("getDataList")
    fun getData(): MutableList<T> = mData

    open fun getItem(position: Int): T? = if (position >= 0 && position < mData.size) mData[position] else null

    /** Takes the given list as the data (a new empty list for null) and re-opens loading more. */
    fun setNewData(data: List<T>?) {
        mData = (data ?: ArrayList<T>()) as MutableList<T>
        if (mLoadMoreListener != null) {
            mNextLoadEnable = true
            mLoadMoreEnable = true
            mLoading = false
            mLoadMoreStatus = STATUS_DEFAULT
        }
        notifyDataSetChanged()
    }

    /** Replaces the items of the current list with the given ones (null is not allowed). */
    fun replaceData(data: Collection<T>?) {
        if (data !== mData) {
            mData.clear()
            mData.addAll(data!!)
        }
        notifyDataSetChanged()
    }

    fun addData(data: T) {
        mData.add(data)
        notifyDataSetChanged()
    }

    /** Appends the given items (null is not allowed). */
    fun addData(newData: Collection<T>?) {
        mData.addAll(newData!!)
        notifyDataSetChanged()
    }

    // ---- header and footer ----

    val headerLayoutCount: Int
        get() = if (mHeaderLayout == null || mHeaderLayout!!.childCount == 0) 0 else 1

    private val footerLayoutCount: Int
        get() = if (mFooterLayout == null || mFooterLayout!!.childCount == 0) 0 else 1

    /** Adds a view to the header row (shown above the items); returns its index in that row. */
    fun addHeaderView(header: View): Int {
        val layout = mHeaderLayout ?: newFixedLayout(header.context).also { mHeaderLayout = it }
        (header.parent as? ViewGroup)?.removeView(header)
        layout.addView(header)
        notifyDataSetChanged()
        return layout.childCount - 1
    }

    fun removeAllHeaderView() {
        if (headerLayoutCount == 0) return
        mHeaderLayout!!.removeAllViews()
        notifyDataSetChanged()
    }

    /** Adds a view to the footer row (shown below the items); returns its index in that row. */
    fun addFooterView(footer: View): Int {
        val layout = mFooterLayout ?: newFixedLayout(footer.context).also { mFooterLayout = it }
        (footer.parent as? ViewGroup)?.removeView(footer)
        layout.addView(footer)
        notifyDataSetChanged()
        return layout.childCount - 1
    }

    private fun newFixedLayout(context: Context): LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    // ---- recycler view ----

    /** Shows this adapter in the given list and keeps it for getViewByPosition. */
    fun bindToRecyclerView(recyclerView: RecyclerView?) {
        mRecyclerView = recyclerView
        recyclerView!!.adapter = this
    }

    /** The view with viewId in the row at this layout position of the bound list, if that row is shown. */
    fun getViewByPosition(position: Int, viewId: Int): View? {
        val holder = mRecyclerView?.findViewHolderForLayoutPosition(position) as? BaseViewHolder ?: return null
        return holder.getView(viewId)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (mRecyclerView == null) mRecyclerView = recyclerView
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            val defaultLookup = manager.spanSizeLookup
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                    if (isFixedViewType(getItemViewType(position))) manager.spanCount else defaultLookup.getSpanSize(position)
            }
        }
    }

    // ---- load more ----

    /** Calls listener when the "load more" row at the end comes into view; answer with loadMoreComplete or loadMoreEnd. */
    fun setOnLoadMoreListener(listener: () -> Unit, recyclerView: RecyclerView?) {
        mLoadMoreListener = listener
        mNextLoadEnable = true
        mLoadMoreEnable = true
        mLoading = false
        if (mRecyclerView == null) mRecyclerView = recyclerView
    }

    /** This page has loaded: the next time the end comes into view, more is asked for again. */
    fun loadMoreComplete() {
        if (loadMoreViewCount() == 0) return
        mLoading = false
        mNextLoadEnable = true
        mLoadMoreStatus = STATUS_DEFAULT
        notifyItemChanged(loadMoreViewPosition())
    }

    /** There is no more: the end row says so and no longer asks. */
    fun loadMoreEnd() {
        if (loadMoreViewCount() == 0) return
        mLoading = false
        mNextLoadEnable = false
        mLoadMoreStatus = STATUS_END
        notifyItemChanged(loadMoreViewPosition())
    }

    fun setEnableLoadMore(enable: Boolean) {
        val before = loadMoreViewCount()
        mLoadMoreEnable = enable
        if (before != loadMoreViewCount()) {
            if (enable) mLoadMoreStatus = STATUS_DEFAULT
            notifyDataSetChanged()
        }
    }

    private fun loadMoreViewCount(): Int =
        if (mLoadMoreListener == null || !mLoadMoreEnable || mData.size == 0) 0 else 1

    private fun loadMoreViewPosition(): Int = headerLayoutCount + mData.size + footerLayoutCount

    private fun autoLoadMore(position: Int) {
        if (loadMoreViewCount() == 0 || position < itemCount - 1 || mLoadMoreStatus != STATUS_DEFAULT || !mNextLoadEnable) return
        mLoadMoreStatus = STATUS_LOADING
        if (!mLoading) {
            mLoading = true
            val recyclerView = mRecyclerView
            if (recyclerView != null) recyclerView.post { mLoadMoreListener?.invoke() } else mLoadMoreListener?.invoke()
        }
    }

    private fun createLoadMoreView(parent: ViewGroup): View {
        val padding = (12 * parent.resources.displayMetrics.density).toInt()
        return TextView(parent.context).apply {
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            setTextColor(0xFF808080.toInt())
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    // ---- clicks ----

    /** The item click listener; reading it before one is set throws, as calling the library's null one does. */
    var onItemClickListener: OnItemClickListener
        get() = mOnItemClickListener ?: throw NullPointerException("no OnItemClickListener set")
        set(value) {
            mOnItemClickListener = value
        }

    @JvmName("setOnItemClickListenerMethod")
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    fun setOnItemClickListener(listener: (BaseQuickAdapter<*, *>, View, Int) -> Unit) {
        mOnItemClickListener = OnItemClickListener(listener)
    }

    /** The item-child click listener; reading it before one is set throws, as calling the library's null one does. */
    var onItemChildClickListener: OnItemChildClickListener
        get() = mOnItemChildClickListener ?: throw NullPointerException("no OnItemChildClickListener set")
        set(value) {
            mOnItemChildClickListener = value
        }

    @JvmName("setOnItemChildClickListenerMethod")
    fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
        mOnItemChildClickListener = listener
    }

    fun setOnItemChildClickListener(listener: (BaseQuickAdapter<*, *>, View, Int) -> Unit) {
        mOnItemChildClickListener = OnItemChildClickListener(listener)
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
        mOnItemLongClickListener = listener
    }

    fun setOnItemLongClickListener(listener: (BaseQuickAdapter<*, *>, View, Int) -> Boolean) {
        mOnItemLongClickListener = object : OnItemLongClickListener {
            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean =
                listener(adapter, view, position)
        }
    }

    internal fun dispatchItemChildClick(view: View, position: Int) {
        val listener = mOnItemChildClickListener ?: return
        ListenerForwarding.once(listener) { listener.callAll(this, view, position) }
    }

    /**
     * Wires a data row's taps once a listener is set (rows stay unclickable until then, so taps on
     * them reach the views around them); the listener in place at the tap is the one told.
     */
    private fun bindViewClickListener(holder: BaseViewHolder) {
        val view = holder.itemView
        if (mOnItemClickListener != null && !holder.itemClickWired) {
            holder.itemClickWired = true
            view.setOnClickListener { v ->
                val position = holder.layoutPosition
                val listener = mOnItemClickListener
                if (position != RecyclerView.NO_POSITION && listener != null) {
                    ListenerForwarding.once(listener) { listener.callAll(this, v, position - headerLayoutCount) }
                }
            }
        }
        if (mOnItemLongClickListener != null && !holder.longClickWired) {
            holder.longClickWired = true
            view.setOnLongClickListener { v ->
                val position = holder.layoutPosition
                if (position == RecyclerView.NO_POSITION) false
                else mOnItemLongClickListener?.onItemLongClick(this, v, position - headerLayoutCount) ?: false
            }
        }
    }

    // ---- RecyclerView.Adapter ----

    override fun getItemCount(): Int = headerLayoutCount + mData.size + footerLayoutCount + loadMoreViewCount()

    override fun getItemViewType(position: Int): Int {
        val headerCount = headerLayoutCount
        if (position < headerCount) return HEADER_VIEW
        val dataPosition = position - headerCount
        if (dataPosition < mData.size) return getDefItemViewType(dataPosition)
        return if (dataPosition - mData.size < footerLayoutCount) FOOTER_VIEW else LOADING_VIEW
    }

    protected open fun getDefItemViewType(position: Int): Int = 0

    protected open fun isFixedViewType(type: Int): Boolean =
        type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): K {
        mContext = parent.context
        val holder: K = when (viewType) {
            HEADER_VIEW -> createBaseViewHolder(detached(mHeaderLayout!!))
            FOOTER_VIEW -> createBaseViewHolder(detached(mFooterLayout!!))
            LOADING_VIEW -> createBaseViewHolder(createLoadMoreView(parent))
            else -> onCreateDefViewHolder(parent, viewType).also { bindViewClickListener(it!!) }
        }
        holder!!.adapter = this
        return holder
    }

    private fun detached(view: View): View {
        (view.parent as? ViewGroup)?.removeView(view)
        return view
    }

    protected open fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): K = createBaseViewHolder(parent, mLayoutResId)

    protected fun createBaseViewHolder(parent: ViewGroup, layoutResId: Int): K = createBaseViewHolder(getItemView(layoutResId, parent))

    protected open fun createBaseViewHolder(view: View): K = BaseViewHolder(view) as K

    protected fun getItemView(layoutResId: Int, parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)

    override fun onBindViewHolder(holder: K, position: Int) {
        autoLoadMore(position)
        when (holder!!.itemViewType) {
            HEADER_VIEW, FOOTER_VIEW -> Unit
            LOADING_VIEW -> (holder.itemView as TextView).text = if (mLoadMoreStatus == STATUS_END) "没有更多数据" else "正在加载中..."
            else -> {
                bindViewClickListener(holder)
                convert(holder, getItem(position - headerLayoutCount) as T)
            }
        }
    }

    /** Binds one item to its row. */
    protected open fun convert(helper: K?, item: T?) {
    }

    // The library declares convert once, in Java, so Kotlin subclasses override it with either
    // nullability. These overloads take the other two spellings; @JvmSynthetic hides them from Java
    // subclasses and their return types keep them apart on the JVM. Each passes on to the next.
    @JvmSynthetic
    protected open fun convert(helper: K?, item: T): Any? {
        convert(helper, item as T?)
        return null
    }

    @JvmSynthetic
    protected open fun convert(helper: K, item: T): Unit? {
        convert(helper as K?, item)
        return null
    }

    /**
     * Item tap, with the data position. The library's Java interface has one method, which its
     * Kotlin callers override with several spellings of the parameter types; a Kotlin interface
     * takes each spelling as its own method (kept apart on the JVM by its name). The adapter calls
     * all of them once, so whichever one a listener overrides is the one that runs; a caller that
     * calls one spelling directly reaches the overridden one the same way.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    interface OnItemClickListener {
        @JvmName("onItemClickNullable")
        fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            ListenerForwarding.once(this) { callAll(adapter, view, position) }
        }

        @JvmName("onItemClickAny")
        fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            ListenerForwarding.once(this) { callAll(adapter, view, position) }
        }

        @JvmName("onItemClickAnyNullable")
        fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
            ListenerForwarding.once(this) { callAll(adapter, view, position) }
        }

        @JvmName("onItemClickAnyNullableView")
        fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
            ListenerForwarding.once(this) { callAll(adapter, view, position) }
        }

        @JvmName("onItemClickStar")
        fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            ListenerForwarding.once(this) { callAll(adapter, view, position) }
        }

        @JvmName("onItemClickNullableItems")
        fun onItemClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder>, view: View, position: Int) {
            ListenerForwarding.once(this) { callAll(adapter, view, position) }
        }

        @JvmName("onItemClickAllNullable")
        fun onItemClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder?>?, view: View?, position: Int) {
            ListenerForwarding.once(this) { callAll(adapter, view, position) }
        }
    }

    /** Tap on a child view registered with BaseViewHolder.addOnClickListener; spelled several ways like OnItemClickListener. */
    @Suppress("INAPPLICABLE_JVM_NAME")
    interface OnItemChildClickListener {
        @JvmName("onItemChildClickNullable")
        fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            ListenerForwarding.once(this) { callAll(adapter, view, position) }
        }

        @JvmName("onItemChildClickAny")
        fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            ListenerForwarding.once(this) { callAll(adapter, view, position) }
        }

        @JvmName("onItemChildClickAnyNullable")
        fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
            ListenerForwarding.once(this) { callAll(adapter, view, position) }
        }

        @JvmName("onItemChildClickStar")
        fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            ListenerForwarding.once(this) { callAll(adapter, view, position) }
        }

        @JvmName("onItemChildClickStarNullable")
        fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
            ListenerForwarding.once(this) { callAll(adapter, view, position) }
        }
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean
    }

    companion object {
        const val HEADER_VIEW = 0x00000111
        const val LOADING_VIEW = 0x00000222
        const val FOOTER_VIEW = 0x00000333

        private const val STATUS_DEFAULT = 1
        private const val STATUS_LOADING = 2
        private const val STATUS_END = 4

        /** Lets callers write BaseQuickAdapter.OnItemClickListener { adapter, view, position -> ... }. */
        fun OnItemClickListener(block: (BaseQuickAdapter<*, *>, View, Int) -> Unit): OnItemClickListener =
            object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) = block(adapter, view, position)
            }

        /** Lets callers write BaseQuickAdapter.OnItemChildClickListener { adapter, view, position -> ... }. */
        fun OnItemChildClickListener(block: (BaseQuickAdapter<*, *>, View, Int) -> Unit): OnItemChildClickListener =
            object : OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) = block(adapter, view, position)
            }
    }
}

/** Runs a listener's forwarding once at a time, so its spellings that are not overridden do not call each other again. */
internal object ListenerForwarding {
    private val active = ThreadLocal<MutableSet<Any>>()

    fun once(listener: Any, call: () -> Unit) {
        var running = active.get()
        if (running == null) {
            running = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
            active.set(running)
        }
        if (!running.add(listener)) return
        try {
            call()
        } finally {
            running.remove(listener)
        }
    }
}

/** The same adapter seen with other type arguments (they are erased at run time). */
@Suppress("UNCHECKED_CAST")
private fun <A> retype(adapter: BaseQuickAdapter<*, *>?): A = adapter as A

/** Calls every spelling of onItemClick whose parameters these values fit; only the overridden one does anything. */
internal fun BaseQuickAdapter.OnItemClickListener.callAll(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    val anyAdapter: BaseQuickAdapter<Any, BaseViewHolder>? = retype(adapter)
    val nullableItemsAdapter: BaseQuickAdapter<Any?, BaseViewHolder>? = retype(adapter)
    val allNullableAdapter: BaseQuickAdapter<Any?, BaseViewHolder?>? = retype(adapter)
    onItemClick(adapter, view, position)
    onItemClick(anyAdapter, view, position)
    onItemClick(allNullableAdapter, view, position)
    if (anyAdapter != null && nullableItemsAdapter != null) {
        val starAdapter: BaseQuickAdapter<*, *> = anyAdapter
        val nonNullAdapter: BaseQuickAdapter<Any, BaseViewHolder> = anyAdapter
        val nullableItems: BaseQuickAdapter<Any?, BaseViewHolder> = nullableItemsAdapter
        onItemClick(nonNullAdapter, view, position)
        if (view != null) {
            val nonNullView: View = view
            onItemClick(nonNullAdapter, nonNullView, position)
            onItemClick(starAdapter, nonNullView, position)
            onItemClick(nullableItems, nonNullView, position)
        }
    }
}

/** Calls every spelling of onItemChildClick whose parameters these values fit; only the overridden one does anything. */
internal fun BaseQuickAdapter.OnItemChildClickListener.callAll(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    val anyAdapter: BaseQuickAdapter<Any, BaseViewHolder>? = retype(adapter)
    onItemChildClick(adapter, view, position)
    onItemChildClick(anyAdapter, view, position)
    if (view != null) {
        val nonNullView: View = view
        onItemChildClick(adapter, nonNullView, position)
        if (anyAdapter != null) {
            val starAdapter: BaseQuickAdapter<*, *> = anyAdapter
            val nonNullAdapter: BaseQuickAdapter<Any, BaseViewHolder> = anyAdapter
            onItemChildClick(nonNullAdapter, nonNullView, position)
            onItemChildClick(starAdapter, nonNullView, position)
        }
    }
}

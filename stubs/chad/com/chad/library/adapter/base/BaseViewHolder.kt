// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (com.chad.library, not served by any
// registry): a RecyclerView holder that caches the views of one row and sets them by id, and
// registers the child views whose clicks reach the adapter's item-child click listener.
package com.chad.library.adapter.base

import android.util.SparseArray
import android.view.View
import android.widget.Checkable
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.support.v7.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val views = SparseArray<View>()
    internal var adapter: BaseQuickAdapter<*, *>? = null
    internal var itemClickWired = false
    internal var longClickWired = false

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(viewId: Int): T {
        var view = views.get(viewId)
        if (view == null) {
            view = itemView.findViewById(viewId)
            views.put(viewId, view)
        }
        return view as T
    }

    fun setText(viewId: Int, value: CharSequence?): BaseViewHolder {
        getView<TextView>(viewId).text = value
        return this
    }

    fun setText(viewId: Int, strId: Int): BaseViewHolder {
        getView<TextView>(viewId).setText(strId)
        return this
    }

    fun setTextColor(viewId: Int, textColor: Int): BaseViewHolder {
        getView<TextView>(viewId).setTextColor(textColor)
        return this
    }

    fun setImageResource(viewId: Int, imageResId: Int): BaseViewHolder {
        getView<ImageView>(viewId).setImageResource(imageResId)
        return this
    }

    fun setBackgroundColor(viewId: Int, color: Int): BaseViewHolder {
        getView<View>(viewId).setBackgroundColor(color)
        return this
    }

    /** true shows the view, false makes it INVISIBLE (it keeps its space). */
    fun setVisible(viewId: Int, visible: Boolean): BaseViewHolder {
        getView<View>(viewId).visibility = if (visible) View.VISIBLE else View.INVISIBLE
        return this
    }

    /** true shows the view, false makes it GONE. */
    fun setGone(viewId: Int, visible: Boolean): BaseViewHolder {
        getView<View>(viewId).visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    fun setChecked(viewId: Int, checked: Boolean): BaseViewHolder {
        (getView<View>(viewId) as Checkable).isChecked = checked
        return this
    }

    fun setOnCheckedChangeListener(viewId: Int, listener: CompoundButton.OnCheckedChangeListener?): BaseViewHolder {
        getView<CompoundButton>(viewId).setOnCheckedChangeListener(listener)
        return this
    }

    /** Taps on these child views go to the adapter's OnItemChildClickListener with the data position. */
    fun addOnClickListener(vararg viewIds: Int): BaseViewHolder {
        for (viewId in viewIds) {
            val view = getView<View>(viewId)
            if (!view.isClickable) view.isClickable = true
            view.setOnClickListener { v ->
                val owner = adapter ?: return@setOnClickListener
                val position = layoutPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                owner.dispatchItemChildClick(v, position - owner.headerLayoutCount)
            }
        }
        return this
    }
}

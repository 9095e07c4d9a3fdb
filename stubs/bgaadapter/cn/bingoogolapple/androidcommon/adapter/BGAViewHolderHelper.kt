// Stand-in for BGAAdapter's BGAViewHolderHelper (cn.bingoogolapple.androidcommon.adapter, not served
// by any registry): finds (and caches) the views of one row by id, sets them, and sends taps on the
// child views registered with setItemChildClickListener to the adapter's BGAOnItemChildClickListener.
package cn.bingoogolapple.androidcommon.adapter

import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

class BGAViewHolderHelper(private val adapterView: ViewGroup, val convertView: View) {
    private val views = SparseArray<View>()
    internal var viewHolder: RecyclerView.ViewHolder? = null
    internal var adapter: BGARecyclerViewAdapter<*>? = null

    private val childClick = View.OnClickListener { v ->
        val position = viewHolder?.adapterPosition ?: RecyclerView.NO_POSITION
        if (position != RecyclerView.NO_POSITION) adapter?.onItemChildClickListener?.onItemChildClick(adapterView, v, position)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(viewId: Int): T {
        var view = views.get(viewId)
        if (view == null) {
            view = convertView.findViewById(viewId)
            views.put(viewId, view)
        }
        return view as T
    }

    fun getTextView(viewId: Int): TextView = getView(viewId)

    fun getImageView(viewId: Int): ImageView = getView(viewId)

    fun setItemChildClickListener(viewId: Int) {
        getView<View>(viewId).setOnClickListener(childClick)
    }

    fun setText(viewId: Int, text: CharSequence?): BGAViewHolderHelper {
        getTextView(viewId).text = text ?: ""
        return this
    }

    fun setVisibility(viewId: Int, visibility: Int): BGAViewHolderHelper {
        getView<View>(viewId).visibility = visibility
        return this
    }
}

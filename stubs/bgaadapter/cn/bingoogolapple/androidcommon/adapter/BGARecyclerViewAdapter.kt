// Stand-in for BGAAdapter's BGARecyclerViewAdapter and BGARecyclerViewHolder
// (cn.bingoogolapple.androidcommon.adapter, not served by any registry): a RecyclerView adapter over a
// list of models that inflates itemLayoutId for each row and binds it through fillData; child views
// registered in setItemChildListener report taps to the BGAOnItemChildClickListener.
package cn.bingoogolapple.androidcommon.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BGARecyclerViewAdapter<M>(protected val mRecyclerView: RecyclerView, private val itemLayoutId: Int) :
    RecyclerView.Adapter<BGARecyclerViewHolder>() {

    protected val mContext: Context = mRecyclerView.context
    protected var mData: MutableList<M> = ArrayList()
    internal var onItemChildClickListener: BGAOnItemChildClickListener? = null

    fun setOnItemChildClickListener(listener: BGAOnItemChildClickListener?) {
        onItemChildClickListener = listener
    }

    open fun getItem(position: Int): M = mData[position]

    /** Shows the given list (kept, not copied); null or empty clears the rows. */
    @Suppress("UNCHECKED_CAST")
    fun setData(data: List<M>?) {
        if (data != null && data.isNotEmpty()) mData = data as MutableList<M> else mData.clear()
        notifyDataSetChanged()
    }

    fun addMoreData(data: List<M>?) {
        if (data != null && data.isNotEmpty()) {
            val start = mData.size
            mData.addAll(data)
            notifyItemRangeInserted(start, data.size)
        }
    }

    fun notifyItemChangedWrapper(position: Int) {
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int = mData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BGARecyclerViewHolder {
        val holder = BGARecyclerViewHolder(mRecyclerView, LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false))
        holder.viewHolderHelper.adapter = this
        setItemChildListener(holder.viewHolderHelper, viewType)
        return holder
    }

    override fun onBindViewHolder(holder: BGARecyclerViewHolder, position: Int) {
        fillData(holder.viewHolderHelper, position, getItem(position))
    }

    /** Registers, once per row, the child views whose taps go to the item-child listener. */
    protected open fun setItemChildListener(helper: BGAViewHolderHelper?, viewType: Int) {
    }

    protected abstract fun fillData(helper: BGAViewHolderHelper, position: Int, model: M)
}

class BGARecyclerViewHolder(recyclerView: RecyclerView, itemView: View) : RecyclerView.ViewHolder(itemView) {
    val viewHolderHelper = BGAViewHolderHelper(recyclerView, itemView).also { it.viewHolder = this }
}

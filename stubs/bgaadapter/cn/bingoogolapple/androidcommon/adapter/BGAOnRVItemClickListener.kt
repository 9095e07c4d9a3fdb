// Stand-in for BGAAdapter's BGAOnRVItemClickListener (cn.bingoogolapple.androidcommon.adapter, not
// served by any registry): tap on a whole row of a RecyclerView, with its position.
package cn.bingoogolapple.androidcommon.adapter

import android.view.View
import android.view.ViewGroup

interface BGAOnRVItemClickListener {
    fun onRVItemClick(parent: ViewGroup?, itemView: View?, position: Int)
}

// Stand-in for BGAAdapter's BGAOnItemChildClickListener (cn.bingoogolapple.androidcommon.adapter, not
// served by any registry): tap on a child view registered with
// BGAViewHolderHelper.setItemChildClickListener, with the row's position.
package cn.bingoogolapple.androidcommon.adapter

import android.view.View
import android.view.ViewGroup

interface BGAOnItemChildClickListener {
    fun onItemChildClick(parent: ViewGroup?, childView: View?, position: Int)
}

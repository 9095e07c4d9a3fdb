/*
 * Feeds announcement items to a marquee, one single-line row per item, with long text truncated at
 * the end.
 */
package com.app.ganggoubao.ui.personal.home.homev2

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.app.ganggoubao.R
import com.app.ganggoubao.module.apibean.AnnounceItem
import com.oushangfeng.marqueelayout.MarqueeLayoutAdapter

class HomeV2FragmentOnAnnounceDataMarqueeAdapter1 internal constructor(private val list: List<*>, data: List<AnnounceItem>) : MarqueeLayoutAdapter<AnnounceItem>(data)  {
    override fun initView(view: View, position: Int, item: AnnounceItem) {
        // This cast requires the root view of item_marquee to be a TextView; any other root throws
        // ClassCastException.
        val textView = view as TextView
        textView.apply {
            setLines(1)
            ellipsize = TextUtils.TruncateAt.END
            text = item.content
        }
    }

    override fun getItemLayoutId(): Int = R.layout.item_marquee
}

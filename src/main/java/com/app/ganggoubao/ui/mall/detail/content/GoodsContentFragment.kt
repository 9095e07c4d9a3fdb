/*
 * Shows the goods description as a text header above a vertical list of images, one row per
 * picture URL. MallDetailActivity pushes both the text and the URLs through setGoodsDetail once
 * the detail has loaded.
 */
package com.app.ganggoubao.ui.mall.detail.content

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseFragment
import com.app.ganggoubao.utils.setUrl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.fragment_goods_content.view.*

class GoodsContentFragment : MVPBaseFragment<GoodsContentContract.View, GoodsContentPresenter>(), GoodsContentContract.View {

    // Starts with an empty list so the RecyclerView can be bound before any data; each row loads
    // one URL through setUrl.
    private val mContentAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: String?) {
            helper?.getView<ImageView>(R.id.iv_image)?.let {
                it.setUrl(item)
            }
        }
    }
    override fun getLayoutRes(): Int = R.layout.fragment_goods_content

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getView() is the fragment's inflated root, which holds the recyclerview.
        getView().recyclerview.layoutManager = LinearLayoutManager(activity)
        getView().recyclerview.adapter = mContentAdapter
    }

    // Replaces the whole list, then removes any old header before adding the new one, so repeated
    // calls never stack headers. The header TextView uses activity as its context, and its padding
    // values are in pixels.
    fun setGoodsDetail(goods_discript: String, goods_picture_urls: List<String>) {
        mContentAdapter.setNewData(goods_picture_urls)
        with(mContentAdapter){
            removeAllHeaderView()
            addHeaderView(TextView(activity).apply {
                setPadding(15,15,15,15)
                setTextColor(Color.parseColor("#000000"))
                text = goods_discript
            })
        }
    }
}

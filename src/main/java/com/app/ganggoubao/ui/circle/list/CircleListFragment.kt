/*
 * Shows a paged, searchable list of circle posts in a RecyclerView inside a pull-to-refresh
 * layout, sends its requests through CircleListPresenter and draws the CircleData the presenter
 * returns. A refresh resets mCurPage to 1 and a load-more raises it; both requests carry the
 * current search text. onCircleData tells the two replies apart by the returned page number,
 * replacing the list on page 1 and appending otherwise. The fragment registers with EventBus in
 * initViewData and unregisters in onDestroyView, so a CirclePublishEvent triggers a refresh only
 * while the view exists.
 */
package com.app.ganggoubao.ui.circle.list

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseFragment
import com.app.ganggoubao.model.CirclePublishEvent
import com.app.ganggoubao.module.apibean.CircleData
import com.app.ganggoubao.module.apibean.CircleItem
import com.app.ganggoubao.ui.circle.detail.CircleDetailActivity
import com.app.ganggoubao.utils.KeyboardUtils
import com.app.ganggoubao.utils.setUrl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.fragment_circle_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 圈子列表
 */
class CircleListFragment : MVPBaseFragment<CircleListContract.View, CircleListPresenter>(), CircleListContract.View {
    override fun getLayoutRes(): Int = R.layout.fragment_circle_list
    /*定义当前页*/
    var mCurPage = 1
    /**
     * Binds each CircleItem: the image is shown with the first photo only when photos is
     * non-empty, and hidden otherwise; the like text and checked state come from like_num and
     * is_like == 1. Registering ctv_zan as a child click sends its taps to
     * setOnItemChildClickListener instead of the row click.
     */
    private val mCircleAdapter = object : BaseQuickAdapter<CircleItem, BaseViewHolder>(R.layout.item_circle, arrayListOf()) {
        override fun convert(helper: BaseViewHolder?, item: CircleItem) {

            if (item.photos != null && item.photos.size > 0) {
                helper?.setGone(R.id.iv_image, true)
                helper?.getView<ImageView>(R.id.iv_image)?.setUrl(item.photos[0])
            } else {
                helper?.setGone(R.id.iv_image, false)
            }

            helper?.getView<ImageView>(R.id.iv_logo)?.setUrl(item?.head_img)
            helper?.setText(R.id.tv_content, item?.title)
            helper?.setText(R.id.tv_name, item?.nick_name)
            helper?.setText(R.id.ctv_zan, item?.like_num.toString())
            helper?.setChecked(R.id.ctv_zan,item?.is_like==1)
            helper?.addOnClickListener(R.id.ctv_zan)
        }
    }

    override fun initViewData() {
        super.initViewData()
        EventBus.getDefault().register(this)

        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mCircleAdapter
        smartRefreshLayout.setOnRefreshListener {
            /*刷新*/
            mCurPage =1
            mPresenter?.circleList(mCurPage,et_search.text.toString())

        }
        smartRefreshLayout.setOnLoadmoreListener {
            /*加载更多*/
            mCurPage++
            mPresenter?.circleList(mCurPage,et_search.text.toString())
        }

        /*点击圈子*/
        mCircleAdapter.setOnItemClickListener { adapter, view, i ->
            val item: CircleItem = adapter.getItem(i) as CircleItem
            activity?.run {
                val options: Bundle? = null
                val intent = Intent(this, CircleDetailActivity::class.java)
                intent.putExtra("CircleId", item.id)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // A negative request code means no result comes back, so this acts like a
                    // plain start; options is always null.
                    this.startActivityForResult(intent, -1, options)
                } else {
                    this.startActivityForResult(intent, -1)
                }
            }
        }

        ll_search.onClick {
            ll_search.visibility = View.GONE
            et_search.visibility = View.VISIBLE
        }
        et_search.setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideKeyboard( activity, et_search);
                    smartRefreshLayout.autoRefresh()
                }
                // Returning false lets the editor's default action handling still run after the
                // search.
                return false
            }

        })
//        监听子view的点击事件
        mCircleAdapter.setOnItemChildClickListener { adapter, view, i ->
            val item: CircleItem = adapter.getItem(i) as CircleItem

            when (view.id) {
                R.id.ctv_zan -> {
                    //点赞/取消赞
                   if(item?.is_like==1&&item?.like_num>0){
                       item?.like_num = item?.like_num-1
                       item?.is_like = 0
                   }else{
                       item?.like_num = item?.like_num+1
                       item?.is_like = 1
                   }

                    // The list is redrawn from the local change before the server answers, and
                    // type 1 is always sent.
                    mCircleAdapter.notifyDataSetChanged()
                    mPresenter?.communityLike(item.id, 1)
                }


            }
        }
    }



    override fun loadNetData() {
        super.loadNetData()
        smartRefreshLayout.autoRefresh()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)

    fun onEven(event: CirclePublishEvent) {
        smartRefreshLayout.autoRefresh()
    }



    override fun onCircleData(data: CircleData?) {
        /*禁止加载或刷新，判断是否到达尾页*/
        smartRefreshLayout.setEnableLoadmore(!(data?.page?.cpage == data?.page?.total_page))
        // A null data gives a null cpage, so it takes the else branch: it finishes load-more and
        // adds nothing.
        if (data?.page?.cpage == 1) {
            /*刷新*/
            smartRefreshLayout.finishRefresh()
            mCircleAdapter.setNewData(data?.list)
        } else {
            /*加载更多*/
            smartRefreshLayout.finishLoadmore()
            data?.list?.let { mCircleAdapter.addData(it) }
        }
    }

}

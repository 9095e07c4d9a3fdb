/*
 * Shows a paged, pull-to-refresh list of messages of one type. The first page is requested when
 * the view is created, and the refresh and load-more gestures request further pages. The presenter
 * answers through DownSuccessData or DownDefeat, which close the matching gesture and then replace
 * or append rows. mPage is the page counter shared between these callbacks and the gesture
 * listeners.
 */
package com.app.ganggoubao.ui.personal.home.messagelist

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseFragment
import com.app.ganggoubao.module.DOWN_REFRESH
import com.app.ganggoubao.module.LOAD_REFRESH
import com.app.ganggoubao.module.apibean.MessageBean
import com.app.ganggoubao.module.apibean.MessageItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.message_list_fragment.*

class MessageListFragment : MVPBaseFragment<MessageListContract.View, MessageListPresenter>(), MessageListContract.View {

    companion object {
        /**
         * The type is stored as a string under TYPE and must parse as an integer, because initView
         * converts it with toInt on every request.
         */
        fun newInstance(type: String): MessageListFragment {
            val mFragment = MessageListFragment()
            val mBundle = Bundle()
            mBundle.putString("TYPE", type)
            mFragment.arguments = mBundle
            return mFragment
        }
    }

    private val mType: String? by lazy {
        arguments?.getString("TYPE")
    }
    // Next page to request. It is reset to 1 on pull-down and raised only on success: after page 1
    // loads it becomes 2, which the next load-more asks for. A failed request leaves it unchanged,
    // so a retry asks for the same page.
    private var mPage = 1
    override fun getLayoutRes() = R.layout.message_list_fragment

    /**
     * 刷新数据成功
     */
    override fun DownSuccessData(refreshState: Int, data: MessageBean?) {
        if (refreshState == DOWN_REFRESH) {//下拉刷新
            refresh.finishRefresh()
            data?.list?.apply {
                mAdapter.replaceData(this)
            }
        } else {//上拉加载
            refresh.finishLoadmore()
            mAdapter.addData(data?.list ?: ArrayList())
        }
        mPage++
    }

    /**
     * 刷新失败
     */
    override fun DownDefeat(refreshState: Int) {
        if (refreshState == DOWN_REFRESH) {  //下拉刷新
            refresh.finishRefresh()
        } else {//上拉加载
            refresh.finishLoadmore()
        }
    }


    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

    }

    private val mAdapter = object : BaseQuickAdapter<MessageItem, BaseViewHolder>(R.layout.message_list_item, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: MessageItem?) {
            helper?.setText(com.ttylc.lobby1.R.id.content, item?.content)
            helper?.setText(com.ttylc.lobby1.R.id.create_time, item?.create_time)

        }

    }

    private fun initView() {
        recyclerview.layoutManager = LinearLayoutManager(activity)
        recyclerview.adapter = mAdapter
        mPresenter?.getMessageData(mType!!.toInt(), 3, mPage)
        refresh.setOnLoadmoreListener {
            mPresenter?.getMessageData(mType!!.toInt(), LOAD_REFRESH, mPage)
        }
        refresh.setOnRefreshListener {
            mPage = 1
            mPresenter?.getMessageData(mType!!.toInt(), DOWN_REFRESH, mPage)

        }

    }


}

/*
 * Shows a paged list of user comments with pull-to-refresh and load-more, and lets the user reply
 * to one. Refresh resets mCurPage to 1 and load-more advances it before asking the presenter for
 * that page. onUserDiscuss then replaces or appends list data depending on whether the returned
 * page is the first. Tapping a row's reply control stores its id and opens the input panel,
 * publishing sends the text with that id, and the presenter's success or failure callback clears
 * the text, hides the keyboard and closes the panel.
 */
package com.app.ganggoubao.ui.personalcenter.userdiscuss

import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.UserDiscussData
import com.app.ganggoubao.module.apibean.UserDiscussItem
import com.app.ganggoubao.utils.KeyboardUtils
import com.app.ganggoubao.utils.setUrl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.activity_user_discuss.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class UserDiscussActivity : MVPBaseActivity<UserDiscussContract.View, UserDiscussPresenter>(),UserDiscussContract.View {
    override fun getLayoutRes(): Int {
        return R.layout.activity_user_discuss
    }

    /**
     * Page last requested; load-more advances it before the response arrives.
     */
    var mCurPage = 1

    /**
     * Id of the comment being replied to; 0 means none has been chosen, and publishing is skipped
     * while it is 0.
     */
    var discussId = 0

    override fun initView() {
        toolbar_title.text = "评论"
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mUserDiscussAdapter

        smartRefreshLayout.setOnRefreshListener {
            mCurPage = 1
            mPresenter?.userCommentList(mCurPage)
        }
        smartRefreshLayout.setOnLoadmoreListener {
            mCurPage++
            mPresenter?.userCommentList(mCurPage)
        }
        //首次进入页面加载
        smartRefreshLayout.autoRefresh()
    }

    override fun initData() {
        mUserDiscussAdapter.setOnItemClickListener { adapter, view, position ->

        }
        mUserDiscussAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as UserDiscussItem
            when (view.id) {
                R.id.tv_reply -> {
                    discussId = item.id
                    ll_discuss.visibility = View.VISIBLE
                    showDiscuss()
                }
            }
        }
        tv_publish.onClick {
            val discussInfo = et_discuss.text.toString()
            // discussId is not reset after a reply, so later publishes target the same comment
            // until another reply control is tapped; empty text is not checked here.
            if(discussId != 0){
                mPresenter?.commentReply(discussId, discussInfo)
            }
        }
    }

    /**
     * 点击评论显示回复框
     */
    fun showDiscuss() {
        ll_discuss.visibility = View.VISIBLE
        // FOCUSABLE_AUTO exists only from API 26, so older versions keep the view's current
        // focusability.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            et_discuss.setFocusable(View.FOCUSABLE_AUTO)
        }
        et_discuss.requestFocus()
        KeyboardUtils.showKeyboard(this, et_discuss)
    }

    /**
     * Property initializers run during construction, before any lifecycle callback, so this
     * adapter is already non-null when initView assigns it to the RecyclerView.
     */
    private val mUserDiscussAdapter =
        object :
            BaseQuickAdapter<UserDiscussItem, BaseViewHolder>(R.layout.item_user_discuss, arrayListOf()) {
            override fun convert(helper: BaseViewHolder?, item: UserDiscussItem?) {
                helper?.getView<ImageView>(R.id.civ_logo)?.setUrl(item?.head_img)
                helper?.setText(R.id.tv_name, item?.nick_name)
                helper?.setText(R.id.tv_create_time,item?.create_time)
                helper?.setText(R.id.tv_circle_title, item?.circle_title)
                helper?.setText(R.id.tv_circle_content, item?.circle_content)
                helper?.setText(R.id.tv_status, item?.content)
                // The first photo, if any, becomes the thumbnail; setGone(id, true) makes the view
                // visible and false hides it.
                if (item?.circle_photos != null && item.circle_photos!!.size > 0) {
                    helper?.setGone(R.id.iv_circle_pic, true)
                    helper?.getView<ImageView>(R.id.iv_circle_pic)
                        ?.setUrl(item.circle_photos!![0])
                } else {
                    helper?.setGone(R.id.iv_circle_pic, false)
                }
                // Registers tv_reply so its taps reach the item child click listener set in
                // initData.
                helper?.addOnClickListener(R.id.tv_reply)
            }
        }

    override fun onUserDiscuss(data: UserDiscussData) {
        // Load-more stays enabled when no page info is returned or cpage differs from total_page;
        // for example cpage 3 with total_page 3 disables it.
        smartRefreshLayout.setEnableLoadmore(data.page == null || data.page?.cpage != data.page?.total_page)
        // Page 1 replaces the list and ends the refresh; any other cpage, including a missing one,
        // appends and ends load-more, which requires list to be non-null.
        if (data.page?.cpage == 1) {
            smartRefreshLayout.finishRefresh()
            mUserDiscussAdapter.setNewData(data.list)
        } else {
            smartRefreshLayout.finishLoadmore()
            mUserDiscussAdapter.addData(data.list!!)
        }
    }

    override fun onReplyComment() {
        Toast.makeText(App.sContext,"回复成功",Toast.LENGTH_SHORT).show()
        et_discuss.setText("")
        KeyboardUtils.hideKeyboard(this, et_discuss)
        ll_discuss.visibility = View.GONE
    }

    /**
     * Same cleanup as a success but without a toast, since the presenter already shows the server
     * message.
     */
    override fun onReplyFail() {
        et_discuss.setText("")
        KeyboardUtils.hideKeyboard(this, et_discuss)
        ll_discuss.visibility = View.GONE
    }
}

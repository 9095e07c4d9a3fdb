/*
 * Shows one paged list of people, picked by the integer "type" argument: 1 friends, 2 friend
 * requests, 3 nearby, 4 directory, and any other value loads friends. initViewData reads the
 * stored coordinates, wires refresh, load-more, row clicks and a search-key bus subscription, then
 * calls loadData, which asks the presenter for page mCurPage. The presenter answers through
 * onCircleFriendData, which replaces the rows on page 1 and appends them on later pages.
 * Accepting, adding or deleting a friend resets to page 1 and reloads, and the phone button either
 * dials or opens a MemberTipDialog.
 */
package com.app.ganggoubao.ui.circle.item

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.RxSubinfoFriendSearch
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseFragment
import com.app.ganggoubao.module.apibean.CircleFriendData
import com.app.ganggoubao.module.apibean.CircleFriendItem
import com.app.ganggoubao.module.apibean.ContactData
import com.app.ganggoubao.ui.personal.others.OthersCenterActivity
import com.app.ganggoubao.utils.setUrl
import com.app.ganggoubao.widget.MemberTipDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.fragment_circle_friend_item.*

//我的好友、好友申请、附近的人、通讯录 Fragment
class CircleFriendItemFragment : MVPBaseFragment<CircleFriendItemContract.View, CircleFriendItemPresenter>(),
    CircleFriendItemContract.View {
    override fun onCircleFriendData(data: CircleFriendData?) {
        tv_tip.visibility = View.GONE
        // Load-more stays on while the current page differs from the total. For example, cpage 2
        // of total_page 5 enables it and cpage 5 of 5 disables it. With null data both sides are
        // null and therefore equal, so it is turned off.
        smartRefreshLayout.setEnableLoadmore(data?.page?.cpage != data?.page?.total_page)
        if (data == null) {
            smartRefreshLayout.finishRefresh()
            smartRefreshLayout.finishLoadmore()
            return
        }
        // Any page other than 1 appends to the existing rows. Page 1 replaces them and shows
        // tv_tip only when the list is empty, since tv_tip was hidden above.
        if (data?.page?.cpage != 1) {
            smartRefreshLayout.finishLoadmore()
            friendAdapter.addData(data?.list!!)
        } else {
            smartRefreshLayout.finishRefresh()
            friendAdapter.setNewData(data.list)
            if (data.list.isEmpty())
                tv_tip.visibility = View.VISIBLE
        }
    }

    // Reloading from page 1 fetches fresh is_friend values, which convert uses to choose which
    // buttons each row shows.
    override fun onFriendHandle() {
        Toast.makeText(App.sContext, "已添加，并列入好友管理列表", Toast.LENGTH_SHORT).show()
        mCurPage = 1
        loadData()
    }

    override fun onDeleteFriend() {
        Toast.makeText(App.sContext, "删除成功", Toast.LENGTH_SHORT).show()
        mCurPage = 1
        loadData()
    }

    // A non-empty mobile opens the dialer with the number filled in; ACTION_DIAL does not place
    // the call itself. An empty mobile passes the whole ContactData to MemberTipDialog.
    override fun onContactMobile(data: ContactData) {
        if (!TextUtils.isEmpty(data.mobile)) {
            // Any failure to start the dialer, such as no app handling ACTION_DIAL, shows a short
            // message.
            try {
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:${data.mobile}")
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(App.sContext, "无法拨打电话", Toast.LENGTH_SHORT).show()
            }
        } else {
            MemberTipDialog(activity!!, data).show()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_circle_friend_item
    }

    // clear() rather than dispose() leaves the container usable, so the subscription added when
    // the view is rebuilt is still accepted.
    private val mSubscriptions = CompositeDisposable() //本页面的总线订阅，视图销毁时释放

    override fun onDestroyView() {
        mSubscriptions.clear()
        super.onDestroyView()
    }

    // Shared by refresh, load-more and the friend-change callbacks; loadData sends whatever value
    // it holds.
    var mCurPage = 1
    // Filled from SPUtil under the keys "lon" and "lat" in initViewData; both are empty strings
    // until then.
    var lng = ""
    var lat = ""
    // Read lazily on first use, so arguments must be set by then. A missing key gives 0, which
    // loadData treats as friends, but convert sets no button visibility for it.
    private val mType by lazy { arguments!!.getInt("type", 0) }
    // Sent with every request. It changes only through the search bus event below.
    var searchKey = ""

    override fun initViewData() {
        super.initViewData()
        lng = SPUtil.getString(activity, "lon")
        lat = SPUtil.getString(activity, "lat")
        smartRefreshLayout.setOnRefreshListener {
            mCurPage = 1
            loadData()
        }
        smartRefreshLayout.setOnLoadmoreListener {
            // Incremented before loading, so page n+1 is requested, and since cpage is not 1 the
            // reply is appended.
            mCurPage++
            loadData()
        }
        recyclerview.layoutManager = LinearLayoutManager(activity)
        recyclerview.adapter = friendAdapter
        if (mType == 1)
            tv_tip.text = "您还没有好友哦~去发现好友吧"
        else
            tv_tip.text = "您还没有好友哦"
        // On type 2, tv_add_friend accepts the request through handleFriend, and on every other
        // type it calls addFriend, both with "1". iv_phone calls contact, whose reply arrives in
        // onContactMobile.
        friendAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == com.ttylc.lobby1.R.id.tv_add_friend) {
                val item = adapter.getItem(position) as CircleFriendItem
                if (mType == 2) {
                    mPresenter?.handleFriend(item.user_id, "1")
                } else
                    mPresenter?.addFriend(item.user_id, "1")
            } else if (view.id == R.id.iv_phone) {
                val item = adapter.getItem(position) as CircleFriendItem
                if (item != null) {
                    mPresenter?.contact(item.user_id)
                }
            }
        }
        // Delete runs only after the dialog is confirmed, and onDeleteFriend then reloads page 1.
        // Returning true consumes the long press, so the row click does not also fire.
        friendAdapter.setOnItemLongClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as CircleFriendItem
            val builder = AlertDialog.Builder(activity)
            builder.setTitle("提示")
            builder.setMessage("你确定要删除？")
            builder.setPositiveButton("确定") { dialog, which ->
                mPresenter?.deleteFriend(item.user_id)
            }
            builder.setNegativeButton("取消", null)
            builder.create().show()
            true
        }
        // A new key triggers autoRefresh, which runs the refresh listener and reloads from page 1
        // with the key. The safe call skips this when the synthetic view lookup yields null.
        mSubscriptions.add(RxBus.get().subscribe(RxSubinfoFriendSearch::class.java) {
            searchKey = it.key
            smartRefreshLayout?.autoRefresh()
        })
        // Opens the other user's page with their user_id under "UserId". A negative request code
        // means no result is delivered back, and options is null on both branches.
        friendAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as CircleFriendItem
            val act: Activity = activity!!
            val intent = Intent(act, OthersCenterActivity::class.java)
            intent.putExtra("UserId", item.user_id)
            val options: Bundle? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                act.startActivityForResult(intent, -1, options)
            } else {
                act.startActivityForResult(intent, -1)
            }
        }
        loadData()
    }

    // Maps type to a presenter call; only the directory request (type 4) leaves out the
    // coordinates.
    fun loadData() {
        if (mType == 1) {//我的好友
            mPresenter?.friends(mCurPage, lat, lng, searchKey)
        } else if (mType == 2) {//好友申请
            mPresenter?.applyUsers(mCurPage, lat, lng, searchKey)
        } else if (mType == 3) {//附近的人
            mPresenter?.nearbyUsers(mCurPage, lat, lng, searchKey)
        } else if (mType == 4) {//通讯录
            mPresenter?.directories(mCurPage, searchKey)
        } else mPresenter?.friends(mCurPage, lat, lng, searchKey)
    }

    // setGone(id, true) makes a view visible and false hides it. Sex, distance and job are hidden
    // when blank; "女" gets the woman icon, and any other non-blank sex gets the man icon.
    private val friendAdapter =
        object : BaseQuickAdapter<CircleFriendItem, BaseViewHolder>(R.layout.item_circle_friend, ArrayList()) {
            override fun convert(helper: BaseViewHolder?, item: CircleFriendItem) {
                helper?.getView<ImageView>(com.ttylc.lobby1.R.id.iv_logo)?.setUrl(item.head_img)
                helper?.setText(com.ttylc.lobby1.R.id.tv_title, item.nick_name)
                helper?.setText(com.ttylc.lobby1.R.id.tv_sex, item.sex)
                helper?.setText(com.ttylc.lobby1.R.id.tv_distance, item.distance)
                helper?.setText(com.ttylc.lobby1.R.id.tv_job, item.job)
                if (item.sex.isBlank()) {
                    helper?.setGone(com.ttylc.lobby1.R.id.tv_sex, false)
                } else {
                    helper?.setGone(com.ttylc.lobby1.R.id.tv_sex, true)
                    val tvSex = helper?.getView<TextView>(com.ttylc.lobby1.R.id.tv_sex)
                    if (TextUtils.equals(item.sex, "女")) {
                        tvSex?.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_woman, 0, 0, 0)
                    } else {
                        tvSex?.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_man, 0, 0, 0)
                    }
                }
                if (!item.distance.isNullOrBlank()) {
                    helper?.setGone(com.ttylc.lobby1.R.id.tv_distance, true)
                } else {
                    helper?.setGone(com.ttylc.lobby1.R.id.tv_distance, false)
                }
                if (item.job.isBlank()) {
                    helper?.setGone(com.ttylc.lobby1.R.id.tv_job, false)
                } else {
                    helper?.setGone(com.ttylc.lobby1.R.id.tv_job, true)
                }
                // Type 1 shows only the phone button. Types 2 and 3 show the phone for existing
                // friends (is_friend == 1) and the add button for everyone else. tv_know is shown
                // only on type 2.
                if (mType == 1) {
                    helper?.setGone(R.id.iv_phone, true)
                    helper?.setGone(com.ttylc.lobby1.R.id.tv_add_friend, false)
                    helper?.setGone(R.id.tv_know, false)
                } else if (mType == 2) {
                    if (item.is_friend == 1) {
                        helper?.setGone(R.id.iv_phone, true)
                        helper?.setGone(com.ttylc.lobby1.R.id.tv_add_friend, false)
                    } else {
                        helper?.setGone(R.id.iv_phone, false)
                        helper?.setGone(com.ttylc.lobby1.R.id.tv_add_friend, true)
                    }
                    helper?.setGone(R.id.tv_know, true)
                } else if (mType == 3) {
                    if (item.is_friend == 1) {
                        helper?.setGone(R.id.iv_phone, true)
                        helper?.setGone(com.ttylc.lobby1.R.id.tv_add_friend, false)
                    } else {
                        helper?.setGone(R.id.iv_phone, false)
                        helper?.setGone(com.ttylc.lobby1.R.id.tv_add_friend, true)
                    }
                    helper?.setGone(R.id.tv_know, false)
                }
                // Registering these ids on every bind routes their taps to the child click
                // listener set in initViewData.
                helper?.addOnClickListener(com.ttylc.lobby1.R.id.tv_add_friend)
                helper?.addOnClickListener(R.id.iv_phone)
            }

        }
}

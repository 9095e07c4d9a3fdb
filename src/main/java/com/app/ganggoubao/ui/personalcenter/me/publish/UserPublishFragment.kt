/*
 * Shows a paged list of one user's circle posts, fetched through UserPublishPresenter with the
 * page, type and user id from the fragment arguments. initViewData wires the list, load-more
 * paging, like toggling, opening a post and, for type 1, long-press deletion. Server replies come
 * back through the view callbacks below. Each reload path resets curPage to 1, and onCircleUser
 * replaces the list for page 1 or appends otherwise.
 */
package com.app.ganggoubao.ui.personalcenter.me.publish

import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.RxSubinfoOpType
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseFragment
import com.app.ganggoubao.module.apibean.CircleData
import com.app.ganggoubao.module.apibean.CircleItem
import com.app.ganggoubao.ui.circle.detail.CircleDetailActivity
import com.app.ganggoubao.utils.setUrl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.tencent.bugly.Bugly
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class UserPublishFragment : MVPBaseFragment<UserPublishContract.View, UserPublishPresenter>(),
        UserPublishContract.View {

    /**
     * Read once on first use. The !! throws if the fragment has no arguments, and a missing key
     * gives 0. This value is sent with every list request and compared with bus events.
     */
    private val mType: Int by lazy { arguments!!.getInt("type", 0) }
    private val mUserId: Int by lazy { arguments!!.getInt("user_id", 0) }

    /**
     * Page last requested. Load-more increments it before asking, and every reload resets it to 1.
     */
    var curPage = 1
    var type = 1

    private val mSubscriptions = CompositeDisposable() //本页面的总线订阅，视图销毁时释放

    override fun getLayoutRes(): Int {
        return R.layout.fragment_user_publish
    }

    override fun onDestroyView() {
        // Clearing here stops the bus callback from requesting data for a destroyed view. clear()
        // leaves the container reusable when initViewData subscribes again.
        mSubscriptions.clear()
        super.onDestroyView()
    }

    private val mPublishAdapter = object : BaseQuickAdapter<CircleItem, BaseViewHolder>(R.layout.item_circle, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: CircleItem) {
            // Visibility is set in both branches because holders are reused. The image shows the
            // first photo only when there is at least one.
            if (item.photos != null && item.photos.size > 0) {
                helper?.setGone(R.id.iv_image, true)
                helper?.getView<ImageView>(R.id.iv_image)?.setUrl(item.photos[0])
            } else {
                helper?.setGone(R.id.iv_image, false)
            }
            helper?.getView<ImageView>(R.id.iv_logo)?.setUrl(item.head_img)
            helper?.setText(R.id.tv_content, item.title)
            helper?.setText(R.id.tv_name, item.nick_name)
            helper?.setText(R.id.ctv_zan, item.like_num.toString())
            helper?.setChecked(R.id.ctv_zan, item.is_like == 1)
            // Registering ctv_zan routes its taps to the child-click handler instead of the row
            // click.
            helper?.addOnClickListener(R.id.ctv_zan)
        }

    }
    override fun initViewData() {
        super.initViewData()

        // Pull-to-refresh is off, so paging happens only through load-more.
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setEnableRefresh(false)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(Bugly.applicationContext)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mPublishAdapter
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                // The page is advanced before the request, for example from 2 to 3. onCircleUser
                // then appends the reply because its cpage is not 1.
                curPage++
                mPresenter?.circlesForUser(curPage, mType, mUserId)
            }

        })

        mPublishAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.getItem(position) as CircleItem
                when (view.getId()) {
                    R.id.ctv_zan -> {
                        // This is an optimistic local toggle. Liked with 5 likes becomes unliked
                        // with 4. Anything else, including liked with 0, becomes liked with one
                        // more.
                        if (item != null && item.is_like == 1 && item.like_num > 0) {
                            item.like_num = item.like_num - 1
                            item.is_like = 0
                        } else {
                            item.like_num = item.like_num + 1
                            item.is_like = 1
                        }
                        mPublishAdapter.notifyDataSetChanged()
                        // The second argument is always 1. Once the server answers,
                        // communityLike() below reloads page 1 with server values.
                        mPresenter?.communityLike(item.id, 1)
                    }
                }
            }

        })
        mPublishAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.getItem(position) as CircleItem
                activity?.let {
                    val intent = Intent(it, CircleDetailActivity::class.java)
                    intent.putExtra("CircleId", item.id)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // A negative request code starts the detail screen without returning a
                        // result.
                        it.startActivityForResult(intent, -1, null)
                    } else {
                        it.startActivityForResult(intent, -1)
                    }
                }
            }
        })

        // Deletion is offered only for type 1. A successful delete comes back as
        // onDeleteCommunity, which reloads page 1.
        if (mType == 1) mPublishAdapter.setOnItemLongClickListener(object : BaseQuickAdapter.OnItemLongClickListener {
            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
                var item: CircleItem = adapter.getItem(position) as CircleItem

                var builder: AlertDialog.Builder? = AlertDialog.Builder(activity)
                builder?.setTitle("提示")
                builder?.setMessage("你确定要删除？")
                builder?.setPositiveButton("确定") { dialog, which ->
                    mPresenter?.deleteCommunity(item.id)
                }
                builder?.setNegativeButton("取消", null)
                builder?.create()?.show()
                return true
            }
        })

        // A bus event whose type matches this fragment's type restarts from page 1. Events for
        // other types are ignored.
        mSubscriptions.add(RxBus.get()
                .subscribe(RxSubinfoOpType::class.java, Consumer { it ->
                    if (it.type == mType) {
                        curPage = 1
                        mPresenter?.circlesForUser(curPage, mType, mUserId)
                    }
                }))

    }

    override fun loadNetData() {
        super.loadNetData()
        curPage = 1
        mPresenter?.circlesForUser(curPage, mType, mUserId)
    }

    override fun onDeleteCommunity() {
        curPage = 1
        mPresenter?.circlesForUser(curPage, mType, mUserId)
    }

    override fun onCircleUser(data: CircleData) {
        view?.findViewById<TextView>(R.id.tv_tip)?.visibility = View.GONE
        // Without page info, loading more stays enabled
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setEnableLoadmore(data.page == null || data.page?.cpage != data.page?.total_page)
        // Page 1 replaces the list and shows the tip if it is empty. Any other page, including a
        // reply with no page info, ends load-more and appends. For example, cpage 3 of total_page
        // 3 appends and disables further loading.
        if (data.page?.cpage == 1) {
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
            mPublishAdapter.setNewData(data.list)
            if (data.list.isEmpty()) view?.findViewById<TextView>(R.id.tv_tip)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadmore()
            mPublishAdapter.addData(data.list!!)
        }
    }

    /**
     * Runs after the server answers a like request. It refetches page 1, which drops any later
     * pages already loaded.
     */
    override fun communityLike() {

        curPage = 1
        mPresenter?.circlesForUser(curPage, mType, mUserId)
    }

}

/*
 * Lists the user's collected circle posts in pages, with pull-to-refresh, load-more, like, share,
 * uncollect and inline commenting. The refresh widget and the item child clicks call the
 * presenter. The presenter answers through the View callbacks, which fill the list and advance
 * mPage. Each row binds its own nested comment list and nine-photo grid. mPosition records the row
 * last clicked, so the shared bottom input box can post to the right item. Likes and comments are
 * applied to the local item before any server reply and then redrawn.
 */
package com.app.ganggoubao.ui.myCircleListActivity

import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout

import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.DOWN_REFRESH
import com.app.ganggoubao.module.LOAD_REFRESH
import com.app.ganggoubao.module.apibean.CircleDetailOther
import com.app.ganggoubao.module.apibean.CircleListDetailOther
import com.app.ganggoubao.module.apibean.Comment
import com.app.ganggoubao.ui.share.ShareActivity
import com.app.ganggoubao.utils.KeyboardUtils
import com.app.ganggoubao.utils.log
import com.app.ganggoubao.utils.setUrl
import com.app.ganggoubao.widget.RecycleViewDivider

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList

import kotlinx.android.synthetic.main.my_collect_circle_list_activity.*

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.sdk25.coroutines.onTouch

/**
 * Acts as the contract view for the presenter and as the delegate for photo-grid taps and row
 * child clicks.
 */
class MyCircleConllecActivity : MVPBaseActivity<MyCirlcleCollectContract.View, MyCircleCollectPresenter>(), MyCirlcleCollectContract.View,
    BGANinePhotoLayout.Delegate, BGAOnRVItemClickListener, BGAOnItemChildClickListener {

    /**
     * Next page to request. It is reset to 1 on refresh or delete and incremented only after a
     * successful load.
     */
    private var mPage = 1
    lateinit var mAdapter: BGARecyclerViewAdapter<CircleDetailOther>
    var index = 0
    /**
     * Pattern for the post time shown in each row, filled in fillData from create_time.
     */
    val format = SimpleDateFormat("yyyy-MM-dd")

    /**
     * Adapter index of the last row whose child view was clicked. addComment reads it to pick
     * which post gets the new comment.
     */
    var mPosition = 0

    /**
     * Overwritten on every fillData call, so it holds the nested list of the most recently bound
     * row.
     */
    lateinit var itemRecyclerView: RecyclerView
    override fun getLayoutRes(): Int {
        return R.layout.my_collect_circle_list_activity
    }

    /**
     * After a delete succeeds, the whole list is reloaded from page 1 as a pull-down refresh.
     */
    override fun DeleteSuccess(msg: String) {
        Toast.makeText(MyCircleConllecActivity@ this, msg, Toast.LENGTH_SHORT).show()
        mPage = 1;
        getMPresenter()?.getMyCircleCollectList(mPage, DOWN_REFRESH, "1")
    }

    /**
     * A pull-down refresh replaces the rows, and only when the list is non-null. A load-more
     * appends the rows, or an empty list when data is null, so the spinner always stops.
     */
    override fun DownSuccess(refreshState: Int, data: CircleListDetailOther?) {
        if (refreshState == DOWN_REFRESH) {
            refresh.finishRefresh()
            data?.list?.let {
                mAdapter.setData(it)
            }
        } else {
            refresh.finishLoadmore()
            mAdapter.addMoreData(data?.list ?: ArrayList<CircleDetailOther>())
        }
        // Advances on every success, even with an empty page. For example, a refresh that loads
        // page 1 makes the next load-more ask for page 2.
        mPage += 1
    }

    /**
     * Only stops the matching spinner. mPage is left unchanged, so retrying asks for the same page
     * again.
     */
    override fun DownDefeat(refreshState: Int) {
        if (refreshState == DOWN_REFRESH) {
            refresh.finishRefresh()
        } else {
            refresh.finishLoadmore()
        }
    }

    override fun Success(msg: String) {
        Toast.makeText(MyCircleConllecActivity@ this, msg, Toast.LENGTH_SHORT).show()
    }


    /**
     * Handles the buttons inside a row, then records the row position for a later comment send.
     */
    override fun onItemChildClick(parent: ViewGroup?, childView: View?, position: Int) {
        when (childView?.getId()) {
        // 点击收藏按钮时，弹出确认框取消收藏
            R.id.sc -> {
                val builder = AlertDialog.Builder(MyCircleConllecActivity@ this)
                builder.setMessage("是否删除?点确定删除")
                builder.setCancelable(true)
                // On confirm, the presenter is asked to cancel the collection of that item by its
                // id. Cancel or dismiss does nothing.
                builder.setPositiveButton("确定")
                { dialogInterface, i ->
                    mPresenter?.collectCancel(mAdapter.getItem(position).id)
                }
                val dialog = builder.create()
                dialog.show()
            }
        // 点击回复评论的按钮的条目时，展示评论输入框
            R.id.btn_comment -> {
                showInput()
            }
        // 点赞
            R.id.zan -> {
                // The like is shown at once: is_like becomes "1" and the count goes up by one, for
                // example "5" becomes "6". A non-numeric likes string would make parseInt throw.
                // Because fillData enables the like view only when is_like is "0", the redraw
                // disables it.
                mPresenter?.like(mAdapter.getItem(position).id)
                mAdapter.getItem(position).`is_like` = "1"

                mAdapter.getItem(position).likes =
                    (Integer.parseInt(mAdapter.getItem(position).likes) + 1).toString()
                mAdapter.notifyItemChangedWrapper(position)
            }
        // 分享
            R.id.share -> {
                val intent = Intent(this, ShareActivity::class.java)
                intent.putExtra("mType", "0")
                intent.putExtra("id", mAdapter.getItem(position).id)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // A negative request code means onActivityResult is never called for this
                    // launch. The SDK check picks the overload that takes an options Bundle on API
                    // 16 and above.
                    startActivityForResult(intent, -1, null)
                } else {
                    startActivityForResult(intent, -1)
                }
            }
        }

        // This runs for every child click, not only for the comment button. showInput has already
        // run by now, but the send action reads this value only later.
        mPosition = position

    }

    /**
     * Shows the shared comment box below the list. It does not say which post it is for; mPosition
     * carries that.
     */
    private fun showInput() {
        container_comment.visibility = View.VISIBLE
        //设置编辑框获取焦点，并显示软件盘
        input.requestFocus()
        KeyboardUtils.showKeyboard(MyCircleConllecActivity@ this, input)
    }

    /**
     * Opens a full-screen preview of the row's photos, starting at the tapped index, with a
     * download folder on external storage. models is cast to ArrayList.
     */
    override fun onClickNinePhotoItem(
        ninePhotoLayout: BGANinePhotoLayout?, view: View?, position: Int, model: String?,
        models: MutableList<String>?
    ) {
        //演示保存图片到指定目录
        val newFileDir =
            File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerDownload")
        startActivity(
            BGAPhotoPreviewActivity.newIntent(
                MyCircleConllecActivity@ this,
                newFileDir,
                models as ArrayList<String>?,
                position
            )
        )
    }

    override fun onRVItemClick(parent: ViewGroup?, itemView: View?, position: Int) {
        log("onRVItemClick")
    }


    /**
     * First load: page 1 as a pull-down refresh, with the same "1" argument used by every list
     * request here.
     */
    override fun initData() {
        mPresenter?.getMyCircleCollectList(mPage, DOWN_REFRESH, "1")
    }

    /**
     * Builds the list adapter before wiring the listeners. initData, which fills it, relies on
     * mAdapter already being set.
     */
    override fun initView() {
        addNetImageTestData()
        // 发送评论按钮
        send.onClick {
            addComment()
        }
        // 返回按钮
        toolbarBack.onClick {
            finish()
        }

        // Load-more requests the current mPage, which already points past the last page loaded.
        refresh.setOnLoadmoreListener {
            mPresenter?.getMyCircleCollectList(mPage, LOAD_REFRESH, "1")
        }
        refresh.setOnRefreshListener {
            mPage = 1
            mPresenter?.getMyCircleCollectList(mPage, DOWN_REFRESH, "1")
        }
        toolbar_title.text="我的收藏"
    }


    /**
     * Creates the row adapter, then attaches the layout manager, the divider, the adapter, the
     * child-click listener and the touch handler to the main list.
     */
    private fun addNetImageTestData() {

        mAdapter = object : BGARecyclerViewAdapter<CircleDetailOther>(
            recyclerview,
            R.layout.item_my_circle_conllect_activity
        ) {

            // Registers which child views inside each row report clicks to onItemChildClick.
            override fun setItemChildListener(helper: BGAViewHolderHelper?, viewType: Int) {
                super.setItemChildListener(helper, viewType)
                // 设置收藏按钮的点击监听器
                helper?.setItemChildClickListener(R.id.sc)
                helper?.setItemChildClickListener(R.id.zan)
                // 设置评论按钮的点击监听器
                helper?.setItemChildClickListener(R.id.btn_comment)
                helper?.setItemChildClickListener(R.id.share)
            }

            // Binds one post: title, avatar, time, name, counts, location, photos and its nested
            // comments.
            override fun fillData(helper: BGAViewHolderHelper, position: Int, circleDetail: CircleDetailOther) {
                // With an empty title only the content view is hidden. Avatar, time, name and
                // counts are filled either way.
                if (TextUtils.isEmpty(circleDetail.title)) {
                    helper.setVisibility(R.id.tv_item_moment_content, View.GONE)
                } else {
                    helper.setVisibility(R.id.tv_item_moment_content, View.VISIBLE)
                    helper.setText(R.id.tv_item_moment_content, circleDetail.title)
                }
                val iv_item_moment_avatar = helper.getImageView(R.id.iv_item_moment_avatar)
                iv_item_moment_avatar.setUrl(circleDetail.user.head_img)
                // create_time is treated as seconds and made into milliseconds by appending "000".
                // For example, "1500000000" becomes 1500000000000.
                helper.setText(
                    R.id.tv_item_moment_time,
                    format.format(java.lang.Long.parseLong(circleDetail.create_time + "000"))
                )
                // Uses the same fallback as CommentAdapter: the mobile number is shown when the
                // nick name is null or empty.
                if (circleDetail.user.nick_name.isNullOrEmpty()) {
                    helper.setText(R.id.tv_item_moment_username, circleDetail.user.mobile)
                } else {
                    helper.setText(R.id.tv_item_moment_username, circleDetail.user.nick_name)
                }
                val textView = helper.getTextView(R.id.zan)
                // The like view is enabled only when is_like is exactly "0". Any other value,
                // including "1", disables it.
                textView.isEnabled = circleDetail.`is_like` == "0"
                helper.setText(R.id.sc, circleDetail.`collets`)
                helper.setText(R.id.zan, circleDetail.likes)

                helper.setText(com.ttylc.lobby1.R.id.location, circleDetail.address)
                helper.setText(R.id.btn_comment, circleDetail.comments)


                // A fresh adapter is made on every bind and filled by replaceData below, so nested
                // lists never share state between rows.
                val commentAdapter=CommentAdapter(R.layout.item_circle_comment, ArrayList<Comment>())

                val ninePhotoLayout: BGANinePhotoLayout = helper.getView(R.id.npl_item_moment_photos)
                ninePhotoLayout.setDelegate(this@MyCircleConllecActivity)
                // Blank photo addresses are dropped, so the grid shows only non-empty URLs.
                val data = ArrayList<String>()
                circleDetail.photos.forEach {
                    // 跳过空的图片地址
                    if (it.isEmpty()) {
                        return@forEach
                    }
                    data.add(it)
                }
                ninePhotoLayout.data = data


                // The nested list is hidden when there are no comments. It is still given the
                // adapter, so it shows correctly once comments are added and the row is redrawn.
                itemRecyclerView = helper.getView(R.id.item_recycler)
                if (circleDetail.commentsList.isEmpty()) {
                    itemRecyclerView.visibility = View.GONE
                } else {
                    itemRecyclerView.visibility = View.VISIBLE
                }

                commentAdapter.replaceData(circleDetail.commentsList)
                itemRecyclerView.layoutManager = LinearLayoutManager(mContext)
                itemRecyclerView.adapter = commentAdapter
            }

        }

        // The touch handler hides and clears the comment box whenever the list is touched.
        recyclerview.layoutManager = LinearLayoutManager(MyCircleConllecActivity@ this)
        recyclerview.addItemDecoration(
            RecycleViewDivider(
                MyCircleConllecActivity@ this,
                LinearLayoutManager.VERTICAL,
                R.drawable.recycler_item_decoration
            )
        )
        recyclerview.adapter = mAdapter
        mAdapter.setOnItemChildClickListener(this)
        recyclerview.onTouch { view, event ->
            hiddentInput()
        }
    }

    /**
     * Posts the trimmed input to the item at mPosition. Whitespace-only input posts nothing, but
     * it still closes the box.
     */
    private fun addComment() {

        if (input.text.toString().trim().isNotEmpty()) {
            // The comment is appended locally before any reply, using the stored nick_name and
            // mobile and the trimmed text. commentsList must really be an ArrayList, or the cast
            // throws. The count string goes up by one, for example "2" becomes "3", and the row is
            // redrawn so the nested list shows it.
            mPresenter?.comment(mAdapter.getItem(mPosition).id, input.text.toString().trim())

            (mAdapter.getItem(mPosition).commentsList as ArrayList<Comment>).add(
                Comment(
                    SPUtil.getString(this, "nick_name"),
                    input.text.toString().trim(),SPUtil.getString(this,"nick_name"),SPUtil.getString(this,"mobile")

                )
            )

            mAdapter.getItem(mPosition).comments = (Integer.parseInt(mAdapter.getItem(mPosition).comments) + 1).toString()
            mAdapter.notifyItemChangedWrapper(mPosition)
        }
        hiddentInput()
    }

    /**
     * Hides the keyboard, clears any typed text and collapses the box. Both sending and touching
     * the list run this.
     */
    fun hiddentInput() {
        KeyboardUtils.hideKeyboard(MyCircleConllecActivity@ this, input)
        input.setText("")
        container_comment.visibility = View.GONE
    }

    companion object : BGANinePhotoLayout.Delegate {
        /**
         * Creates a MyCircleListFragment whose arguments carry the given type under the key
         * "TYPE".
         */
        fun newInstance(type: String): MyCircleListFragment {
            val fragment = MyCircleListFragment()
            val bundle = Bundle()
            bundle.putString("TYPE", type)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Photo taps do nothing when this companion is the delegate. The rows set the activity
         * itself as their delegate instead.
         */
        override fun onClickNinePhotoItem(
            ninePhotoLayout: BGANinePhotoLayout?, view: View?, position: Int, model: String?,
            models: MutableList<String>?
        ) {
        }
    }

}

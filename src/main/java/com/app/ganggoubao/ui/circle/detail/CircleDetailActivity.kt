/*
 * Shows one circle post and its comment list, and lets the user like, collect, share, call,
 * befriend and comment. initView reads the CircleId extra, asks the presenter for the post and for
 * page 1 of comments, and wires every click. The presenter answers through onCircleData,
 * onCircleDiscuss, onPushComment, onContactMobile and onFriendSuccee. The post's title, text and
 * photo banner live in headerDetail, a header row of the comment adapter. Shared state: curPage
 * tracks paging, discussId picks between a new comment and a reply, and mCircleItem must be loaded
 * before like, collect, call and add-friend clicks have any effect.
 */
package com.app.ganggoubao.ui.circle.detail

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cn.bingoogolapple.bgabanner.BGABanner

import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.CircleDiscussData
import com.app.ganggoubao.module.apibean.CircleDiscussItem
import com.app.ganggoubao.module.apibean.CircleItem
import com.app.ganggoubao.module.apibean.ContactData
import com.app.ganggoubao.ui.personal.others.OthersCenterActivity
import com.app.ganggoubao.ui.share.ShareActivity
import com.app.ganggoubao.utils.KeyboardUtils
import com.app.ganggoubao.utils.setUrl
import com.app.ganggoubao.widget.MemberTipDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import de.hdodenhof.circleimageview.CircleImageView

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_circle_detail.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class CircleDetailActivity : MVPBaseActivity<CircleDetailContract.View, CircleDetailPresenter>(), CircleDetailContract.View, BGABanner.Adapter<ImageView, String?>
{
    /**
     * Inflated on first access and added as the adapter header in initView; onCircleData fills its
     * views through findViewById.
     */
    val headerDetail: View by lazy { layoutInflater.inflate(R.layout.header_circle_detail, null) }
    /**
     * A missing extra gives 0, which is still sent to every presenter request.
     */
    private val circleId by lazy { intent.getIntExtra("CircleId", 0) }
    /**
     * Reset to 1 on refresh and after publishing, and incremented on load-more; onCircleDiscuss
     * decides between replace and append from the page number the server returns, not from this
     * field.
     */
    var curPage = 1
    var mCircleItem: CircleItem? = null
    /**
     * 0 means the publish button posts a new comment on the circle; any other value is the id of
     * the comment being replied to.
     */
    var discussId: Int = 0
    private val discussAdapter =
        object : BaseQuickAdapter<CircleDiscussItem, BaseViewHolder>(R.layout.item_circle_discuss, arrayListOf()) {
            override fun convert(helper: BaseViewHolder?, item: CircleDiscussItem) {
                helper?.getView<ImageView>(R.id.civ_logo)?.setUrl(item.head_img)
                helper?.setText(R.id.tv_title, item.nick_name)
                helper?.setText(R.id.tv_content, item.content)
                helper?.setText(R.id.tv_create_time, item.create_time)
                helper?.setText(R.id.tv_zan, item.like_num.toString())
                helper?.setChecked(R.id.ctv_zan, item.is_like == 1)
                helper?.addOnClickListener(R.id.ctv_zan)
                helper?.addOnClickListener(R.id.tv_reply)
                helper?.addOnClickListener(R.id.civ_logo)
                val reply = item.reply
                // The reply block is filled only when a reply exists and its id is not 0.
                if (reply != null && reply.id != 0) {
                    helper?.setGone(R.id.ll_reply, true)
                    helper?.getView<ImageView>(R.id.civ_reply_logo)?.setUrl(reply.head_img)
                    helper?.setText(R.id.tv_reply_name, reply.nick_name)
                    helper?.setText(R.id.tv_reply_content, reply.content)
                    helper?.setText(R.id.tv_reply_create_time, reply.create_time)
                    helper?.setText(R.id.tv_reply_zan, reply.like_num.toString())
                    helper?.setChecked(R.id.ctv_reply_zan, reply.is_like == 1)
                    helper?.addOnClickListener(R.id.ctv_reply_zan)
                } else {
                    helper?.setGone(R.id.ll_reply, false)
                }
                helper?.addOnClickListener(R.id.civ_reply_logo)
            }
        }

    override fun initView() {
        // Pull-to-refresh restarts at page 1, and the response replaces the list.
        smartRefreshLayout.setOnRefreshListener {
            curPage = 1
            mPresenter?.communityCommentList(curPage, circleId)
        }
        // The page number goes up before the request, so the next response is appended.
        smartRefreshLayout.setOnLoadmoreListener {
            curPage++
            mPresenter?.communityCommentList(curPage, circleId)
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = discussAdapter
        discussAdapter.addHeaderView(headerDetail)
        // The activity is the banner's adapter; fillBannerItem loads each photo URL into its image
        // view.
        headerDetail.findViewById<BGABanner>(R.id.banner).setAdapter(this)
        // The post and the comment requests are sent separately, and their callbacks can arrive in
        // either order.
        mPresenter?.circleInfo(circleId)
        curPage = 1
        mPresenter?.communityCommentList(curPage, circleId)
        headerDetail.findViewById<TextView>(R.id.tv_discuss).onClick {
            discussId = 0
            showDiscuss()
        }
        iv_back.onClick {
            finish()
        }
        tv_discuss.onClick {
            discussId = 0
            showDiscuss()
        }
        // Hiding the keyboard also hides the input panel; the key code and event are ignored.
        et_discuss.setOnKeyBoardHideListener { keyCode, event ->
            ll_discuss.visibility = View.GONE
        }
        tv_publish.onClick {
            val replyDes = et_discuss.text.toString()
            // discussId set by a reply click sends a reply; otherwise a new comment is posted on
            // the circle.
            if (discussId != 0) {
                mPresenter?.commentReply(discussId, replyDes)
            } else {
                mPresenter?.pushComment(circleId, replyDes)
            }
        }
        // The like request is sent and the check state is flipped at once without waiting for the
        // server; the count follows the new state, so 5 unchecked becomes 6 checked. Type 1 is
        // used for the post and type 2 for comments.
        ctv_zan.onClick {
            mPresenter?.communityLike(circleId, type = 1)
            ctv_zan.isChecked = !ctv_zan.isChecked
            mCircleItem?.let {
                if (ctv_zan.isChecked) {
                    it.like_num++
                } else {
                    it.like_num--
                }
                ctv_zan.text = it.like_num.toString()
            }

        }
        ctv_fav.onClick {
            // Same local update as the like button, applied to the collection count.
            mPresenter?.communityCollection(circleId)
            ctv_fav.isChecked = !ctv_fav.isChecked
            mCircleItem?.let {
                if (ctv_fav.isChecked) {
                    it.coll_num++
                } else {
                    it.coll_num--
                }
                ctv_fav.text = it.coll_num.toString()
            }
        }
        // Only reachable when onCircleData has shown the phone icon; the presenter's answer
        // arrives in onContactMobile.
        iv_circle_phone.onClick {
            mCircleItem?.let { mPresenter?.contact(it.user_id!!) }

        }
        iv_share.onClick {
            val intent = Intent(this@CircleDetailActivity, ShareActivity::class.java)
            intent.putExtra("mType", "0")
            intent.putExtra("id", circleId.toString())
            startForResult(intent)
        }

        // Comment likes are toggled locally, the whole list is rebound, and then the request is
        // sent.
        discussAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as CircleDiscussItem
            when (view.id) {
                R.id.ctv_zan -> {
                    // A like is removed only when liked with a positive count; liked with 0 takes
                    // the else branch, giving like_num 1 and is_like 1.
                    if (item.is_like.toInt() == 1 && item.like_num.toInt() > 0) {
                        item.like_num--
                        item.is_like = 0
                    } else {
                        item.like_num++
                        item.is_like = 1
                    }
                    discussAdapter.notifyDataSetChanged()
                    mPresenter?.communityLike(item.id!!, type = 2)
                }
                R.id.tv_reply -> {
                    // The next publish becomes a reply to this comment.
                    discussId = item.id!!
                    showDiscuss()
                }
                R.id.ctv_reply_zan -> {
                    if (item.reply!!.is_like == 1 && item.reply!!.like_num > 0) {
                        item.reply!!.like_num--
                        item.reply!!.is_like = 0
                    } else {
                        item.reply!!.like_num++
                        item.reply!!.is_like = 1
                    }
                    discussAdapter.notifyDataSetChanged()
                    mPresenter?.communityLike(item.reply!!.id, type = 2)
                }
                R.id.civ_logo -> {
                    val intent = Intent(this, OthersCenterActivity::class.java)
                    intent.putExtra("UserId", item.user_id!!)
                    startForResult(intent)
                }
                R.id.civ_reply_logo -> {
                    val intent = Intent(this, OthersCenterActivity::class.java)
                    intent.putExtra("UserId", item.reply!!.user_id)
                    startForResult(intent)
                }
            }
        }

        // The avatar in the activity layout, not the header's view of the same id, opens the
        // poster's page.
        civ_logo.onClick {
            if (mCircleItem != null) {
                val intent = Intent(this@CircleDetailActivity, OthersCenterActivity::class.java)
                // The cast picks the Serializable overload of putExtra; a missing user id sends
                // null.
                intent.putExtra("UserId", mCircleItem?.user_id?.toInt() as Serializable?)
                startForResult(intent)
            }
        }
    }

    // Starts the activity without expecting a result
    private fun startForResult(intent: Intent) {
        // On API 16 and later the overload with an options bundle is used, with null options.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(intent, -1, null)
        } else {
            startActivityForResult(intent, -1)
        }
    }

    /**
     * With no mobile number, a membership tip dialog built from the contact data is shown instead
     * of dialing.
     */
    override fun onContactMobile(data: ContactData) {
        if (!TextUtils.isEmpty(data.mobile)) {
            // If starting the dialer throws, a short message is shown instead.
            try {
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:" + data.mobile)
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(this, "无法拨打电话", Toast.LENGTH_SHORT).show()
            }
        } else {
            MemberTipDialog(this, data).show()
        }
    }

    /**
     * The input panel appears on every API level, but focus and the keyboard are requested only on
     * API 26 and later.
     */
    fun showDiscuss() {
        ll_discuss.visibility = View.VISIBLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            et_discuss.setFocusable(View.FOCUSABLE_AUTO)
            et_discuss.requestFocus()
            KeyboardUtils.showKeyboard(this, et_discuss)
        }
    }

    override fun initData() {
        // The presenter reports success through onFriendSuccee.
        tv_add_friend.onClick {
            mCircleItem?.let {
                mPresenter?.addFriend(it.user_id!!)
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_circle_detail
    override fun fillBannerItem(banner: BGABanner?, itemView: ImageView?, model: String?, position: Int) {
        itemView?.setUrl(model)
    }

    /**
     * When data is null, the like, collect and comment counts show the text null, since toString
     * on a null receiver returns it.
     */
    override fun onCircleData(data: CircleItem?) {
        this.mCircleItem = data
        civ_logo.setUrl(data?.head_img)
        tv_name.text = data?.nick_name
        tv_job.text = data?.job
        tv_age.text = data?.age
        ctv_zan.text = data?.like_num.toString()
        ctv_fav.text = data?.coll_num.toString()
        tv_detail_discuss.text = data?.rep_num.toString()
        ctv_zan.isChecked = data?.is_like == 1
        ctv_fav.isChecked = data?.is_coll == 1
        // Friends get the phone icon; everyone else gets the add-friend button.
        if (data?.is_friend == 1) {
            iv_circle_phone.visibility = View.VISIBLE
            tv_add_friend.visibility = View.GONE
        } else {
            iv_circle_phone.visibility = View.GONE
            tv_add_friend.visibility = View.VISIBLE
        }
        // The woman icon is used only for that exact string; any other value, null included, gets
        // the man icon.
        if (TextUtils.equals(data?.sex, "女")) {
            tv_sex?.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_woman, 0, 0, 0)
        } else {
            tv_sex?.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_man, 0, 0, 0)
        }

        headerDetail.findViewById<TextView>(R.id.tv_title).text = data?.title
        headerDetail.findViewById<TextView>(R.id.tv_content1).let {
            it.text = data?.content
            // Null or blank content hides the text view, so no empty gap is left.
            if (data?.content.isNullOrBlank()) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
            }
        }
        // The banner is shown only with at least one photo; the second list passed is empty, so no
        // tip text is set.
        if (data?.photos != null && data.photos.size > 0) {
            headerDetail.findViewById<BGABanner>(R.id.banner).visibility = View.VISIBLE
            headerDetail.findViewById<BGABanner>(R.id.banner).setData(data?.photos, arrayListOf())
        } else {
            headerDetail.findViewById<BGABanner>(R.id.banner).visibility = View.GONE
        }
        headerDetail.findViewById<TextView>(R.id.tv_create_time).text = data?.create_time
        // The header avatar comes from the stored "url" preference, not from the post data.
        headerDetail.findViewById<CircleImageView>(R.id.civ_logo).setUrl(SPUtil.getString(this, "url"))
        headerDetail.findViewById<TextView>(R.id.tv_address).text = data?.address
        headerDetail.findViewById<TextView>(R.id.tv_discuss_num).text = "共${data?.rep_num}条评论"


    }

    override fun onCircleDiscuss(data: CircleDiscussData?) {
        // Load-more stays on while the current page differs from the total, so page 2 of 3 keeps
        // it on and page 3 of 3 turns it off.
        smartRefreshLayout.setEnableLoadmore(data?.page?.cpage != data?.page?.total_page)
        // Page 1 finishes the refresh and replaces the list; any other page, and null data,
        // finishes load-more and appends.
        if (data?.page?.cpage == 1) {
            smartRefreshLayout.finishRefresh()
            discussAdapter.setNewData(data.list)
        } else {
            smartRefreshLayout.finishLoadmore()
            discussAdapter.addData(data?.list!!)
        }
    }

    /**
     * Clears and closes the input panel, then reloads from page 1 so the new comment appears.
     */
    override fun onPushComment() {
        et_discuss.setText("")
        KeyboardUtils.hideKeyboard(this, et_discuss)
        ll_discuss.visibility = View.GONE
        curPage = 1
        mPresenter?.communityCommentList(curPage, circleId)
    }

    override fun onFriendSuccee() {
        Toast.makeText(App.sContext, "已添加，并列入好友管理列表", Toast.LENGTH_SHORT).show()
    }
}

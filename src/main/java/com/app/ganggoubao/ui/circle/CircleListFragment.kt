/*
 * Shows a paged, pull-to-refresh list of posts under an ad banner header, and lets the user
 * collect, like, share and comment on each post. The presenter loads pages and calls back
 * DownSuccess or DownDefeat, which fill the adapter and advance mPage. A tap on a row's button
 * goes to onItemChildClick, which records the row in mPosition; the comment box later reads
 * mPosition to know which post to attach a comment to. Collect, like and comment update the row's
 * counts locally as soon as the request is sent. A CirclePublishEvent arriving over EventBus, or a
 * new keyword, reloads the list from page one.
 */
package com.app.ganggoubao.ui.circle

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.bingoogolapple.bgabanner.BGABanner
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout

import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseFragment
import com.app.ganggoubao.model.CirclePublishEvent
import com.app.ganggoubao.model.InquiryModel
import com.app.ganggoubao.module.DOWN_REFRESH
import com.app.ganggoubao.module.LOAD_REFRESH
import com.app.ganggoubao.module.apibean.AdsData
import com.app.ganggoubao.module.apibean.AdsItem
import com.app.ganggoubao.module.apibean.CircleDetail
import com.app.ganggoubao.module.apibean.CircleListDetail
import com.app.ganggoubao.module.apibean.Comment
import com.app.ganggoubao.module.apibean.RequestType
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.ui.share.ShareActivity
import com.app.ganggoubao.utils.setCenterCropUrl
import com.app.ganggoubao.utils.setUrl
import com.app.ganggoubao.utils.KeyboardUtils
import com.app.ganggoubao.widget.RecycleViewDivider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.circle_list_fragment.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.sdk25.coroutines.onTouch
import org.jetbrains.anko.toast

/**
 * 帖子列表
 */
class CircleListFragment : MVPBaseFragment<CirlcleListFragmentContract.View, CircleListFragmentPresenter>(), CirlcleListFragmentContract.View, BGANinePhotoLayout.Delegate, BaseQuickAdapter.OnItemChildClickListener, BGABanner.Delegate<ImageView, AdsItem>, BGABanner.Adapter<ImageView, AdsItem> {
    /**
     * Reassigned each time a row is bound, so it holds the comment list of whichever row was bound
     * last.
     */
    lateinit var itemRecyclerView: RecyclerView
    /**
     * Data index of the row whose button was last tapped; addComment reads it to find the target
     * post.
     */
    var mPosition = 0
    val headCircle: View by lazy {
        layoutInflater.inflate(R.layout.head_circle, null)
    }
    /**
     * Date-only pattern used for each post's creation time.
     */
    val format = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Next page to request on load-more; it is reset to 1 on pull-down and incremented after every
     * successful load.
     */
    private var mPage = 1
    private val mType: String? by lazy {
        arguments?.getString("TYPE")
    }
    var mKeyword: String = ""
    private val arrayListOf = arrayListOf<InquiryModel>()
    var index = 0
    /**
     * Binds one post per row: title, author, time, counts, photo grid and its own nested comment
     * list.
     */
    private val mAdapter = object : BaseQuickAdapter<CircleDetail, BaseViewHolder>(R.layout.circle_item_layout, arrayListOf<CircleDetail>()) {
        override fun convert(helper: BaseViewHolder?, item: CircleDetail?) {
            if (TextUtils.isEmpty(item?.title)) {
                helper?.setGone(R.id.tv_item_moment_content, false)
            } else {
                helper?.setGone(R.id.tv_item_moment_content, true)
                helper?.setText(R.id.tv_item_moment_content, item?.title!!)
            }
            helper?.getView<ImageView>(R.id.iv_item_moment_avatar)?.setUrl(item?.user?.head_img)
            // create_time is treated as seconds: appending "000" turns it into milliseconds, e.g.
            // "1500000000" becomes 1500000000000 before formatting.
            helper?.setText(R.id.tv_item_moment_time, format.format((item?.create_time + "000").toLong()).toString())
            // Shows the mobile number when the post's author has no nick name.
            if (item?.user?.nick_name.isNullOrEmpty()){
                helper?.setText(R.id.tv_item_moment_username, item?.user?.mobile)
            }else{
                helper?.setText(R.id.tv_item_moment_username, item?.user?.nick_name)
            }
            // The collect button stays enabled only while is_collet is "0", so a post can be
            // collected once from the list; the like button follows the same rule with is_like.
            if (item?.is_collet=="0"){
                helper?.getView<TextView>(R.id.sc)?.isEnabled=true
            }else{
                helper?.getView<TextView>(R.id.sc)?.isEnabled=false
            }
            if (item?.is_like=="0"){
                helper?.getView<TextView>(R.id.zan)?.isEnabled=true
            }else{
                helper?.getView<TextView>(R.id.zan)?.isEnabled=false
            }
            helper?.setText(R.id.sc, item?.collets)
            helper?.setText(R.id.zan, item?.likes)
            helper?.setText(R.id.btn_comment, item?.comments)
            helper?.setText(R.id.location,item?.address)
            // A new adapter is created on every bind, so each row's comment list is rebuilt from
            // its own commentsList.
            val mAdapterChild = object : BaseQuickAdapter<Comment, BaseViewHolder>(R.layout.item_circle_comment, arrayListOf<Comment>()) {
                override fun convert(helper: BaseViewHolder?, item: Comment) {
                    if (item.nick_name.isNullOrEmpty()) {
                        if (!item.mobile.isNullOrEmpty()) {
                            val mSpannableStringBuilder: SpannableStringBuilder = SpannableStringBuilder()
                            mSpannableStringBuilder.append(item.mobile + " : ")
                            mSpannableStringBuilder.append(item.content)
                            // Colors only the author part of "author : content"; for an author
                            // "abc" and content "hi" the text is "abc : hi" and the span covers 0
                            // to 3.
                            mSpannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.comment)), 0, item.mobile?.length!!, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            helper?.setText(R.id.tv_item_moment_content, mSpannableStringBuilder)
                        }
                    } else {
                        val mSpannableStringBuilder: SpannableStringBuilder = SpannableStringBuilder()
                        mSpannableStringBuilder.append(item.nick_name + " : ")
                        mSpannableStringBuilder.append(item.content)
                        mSpannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.comment)), 0, item.nick_name?.length!!, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        helper?.setText(R.id.tv_item_moment_content, mSpannableStringBuilder)
                    }
                }
            }
            helper?.getView<BGANinePhotoLayout>(R.id.npl_item_moment_photos)?.setDelegate(this@CircleListFragment);
            val imgs: ArrayList<String> = ArrayList()
            if (item?.photos != null) {
                val urls = item.photos
                // Empty photo URLs are dropped before the nine-photo grid is filled.
                for (img in urls!!) {
                    if (img.length > 0) {
                        imgs.add(img);
                    }
                }
            }
            helper?.getView<BGANinePhotoLayout>(R.id.npl_item_moment_photos)?.setData(imgs)
            itemRecyclerView = helper?.getView<RecyclerView>(R.id.item_recycler)!!
            // The nested list is hidden when the post has no comments.
            if (item?.commentsList!!.isEmpty()) {
                itemRecyclerView.visibility = View.GONE
            } else {
                itemRecyclerView.visibility = View.VISIBLE
            }
            mAdapterChild.replaceData(item?.commentsList!!)
            itemRecyclerView.layoutManager = LinearLayoutManager(mContext)
            itemRecyclerView.adapter = mAdapterChild
            // Registers the four buttons so their taps reach onItemChildClick with the row
            // position.
            helper?.addOnClickListener(R.id.sc)
            helper?.addOnClickListener(R.id.zan)
            helper?.addOnClickListener(R.id.btn_comment)
            helper?.addOnClickListener(R.id.share)
        }
    }

    override fun Success(msg: String) {
        activity.toast("成功")
    }

    /**
     * A pull-down result replaces the list and a load-more result is appended; either way mPage
     * moves on, so after page 1 loads the next load-more asks for page 2.
     */
    override fun DownSuccess(refreshState: Int, data: CircleListDetail?) {
        if (refreshState == DOWN_REFRESH) {
            refresh.finishRefresh()
            mAdapter.setNewData(data?.list)
        } else {
            refresh.finishLoadmore()
            mAdapter.addData(data?.list ?: arrayListOf())
        }
        mPage++
    }

    /**
     * A failed pull-down empties the list, while a failed load-more keeps the data and leaves
     * mPage unchanged so the same page is requested again.
     */
    override fun DownDefeat(refreshState: Int) {
        if (refreshState == DOWN_REFRESH) {
            mAdapter.setNewData(arrayListOf())
            refresh.finishRefresh()
        } else {
            refresh.finishLoadmore()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.circle_list_fragment
    }

    /**
     * Indexes the adapter's data list with the given position, then handles the tapped button.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = mAdapter.data[position]
        when (view?.id) {
            R.id.sc -> {
                // Sends the collect request and marks the post collected right away; a count of
                // "12" shows as "13", and the full redraw disables the button.
                mPresenter?.collect(item.id)
                item.is_collet = "1"
                item.collets = (item.collets.toInt() + 1).toString()
                mAdapter.notifyDataSetChanged()
            }
            R.id.zan -> {
                mPresenter?.like(item.id)
                item.is_like = "1"
                item.likes = (item.likes.toInt() + 1).toString()
                mAdapter.notifyDataSetChanged()
            }
            R.id.share -> {
                // Opens the share screen with the post id; a negative request code means no result
                // is delivered back.
                activity?.let { host ->
                    val intent = Intent(host, ShareActivity::class.java)
                    intent.putExtra("mType", "0")
                    intent.putExtra("id", item.id)
                    // The overload taking an options bundle exists from Jelly Bean on, so older
                    // devices use the two-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        host.startActivityForResult(intent, -1, null)
                    } else {
                        host.startActivityForResult(intent, -1)
                    }
                }
            }
            R.id.btn_comment -> {
                showInput()
            }
        }
        // Stored after every tap, so a later send from the comment box targets this row.
        mPosition = position
    }
    /**
     * Shows the comment box and opens the keyboard on the input field.
     */
    private fun showInput() {
        container_comment.visibility = View.VISIBLE
        input.requestFocus()
        KeyboardUtils.showKeyboard(activity, input)
    }
    companion object : BGANinePhotoLayout.Delegate{
        override fun onClickNinePhotoItem(ninePhotoLayout: BGANinePhotoLayout?, view: View?, position: Int, model: String?, models: MutableList<String>?) {
        }

        const val PRC_PHOTO_PREVIEW: Int = 1
        /**
         * The "TYPE" and "KEYWORD" keys stored here are read back by mType and onViewCreated.
         */
        fun newInstance(type: String, keyword: String): CircleListFragment {
            val fragment = CircleListFragment()
            val bundle = Bundle()
            bundle.putString("TYPE", type)
            bundle.putString("KEYWORD", keyword)
            fragment.arguments = bundle
            return fragment
        }

        const val RC_ADD_MOMENT: Int = 1
    }

    /**
     * Opens a full-screen preview of the tapped photo among all the post's photos, with a download
     * folder on external storage.
     */
    override fun onClickNinePhotoItem(ninePhotoLayout: BGANinePhotoLayout?, view: View?, position: Int, model: String?, models: MutableList<String>?) {
        var downloadDir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerDownload")
        startActivity(BGAPhotoPreviewActivity.newIntent(mContext, downloadDir, models as ArrayList<String>?, position));
    }
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Read before initView and initData because the first request uses the keyword.
        mKeyword = arguments?.getString("KEYWORD").toString()
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reloading through autoRefresh goes through the refresh listener, which restarts from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEven(event: CirclePublishEvent) {
        refresh.autoRefresh()
    }

    private fun initData() {
        // Requests the first page of 10 posts; mType must have been supplied through newInstance.
        mPresenter?.getCircleList(1, DOWN_REFRESH, "10", mKeyword, mType!!)
    }

    /**
     * Sets up the list and header before wiring the send button and the refresh callbacks.
     */
    private fun initView() {
        addNetImageTestData()
        send.onClick {
           addComment()
        }
        refresh.setOnLoadmoreListener {
            mPresenter?.getCircleList(mPage, LOAD_REFRESH, "10", mKeyword, mType!!)
        }
        refresh.setOnRefreshListener {
            mPage = 1
            mPresenter?.getCircleList(mPage, DOWN_REFRESH, "10", mKeyword, mType!!)
        }
    }
   /**
    * Uses the post chosen by the last comment tap; only non-blank text is sent and appended
    * locally with the stored nick name and mobile, and the count goes up by one.
    */
   private fun addComment(){
       val mBean=  mAdapter.getItem(mPosition) as CircleDetail
       if (input.text.toString().trim().isNotEmpty()) {
           mPresenter?.comment(mBean.id,input.text.toString().trim())
           val mListData= mBean.commentsList as ArrayList
           mListData?.add(Comment(SPUtil.getString(mContext, "nick_name"),input.text.toString().trim(), SPUtil.getString(mContext, "nick_name"),SPUtil.getString(mContext, "mobile")))
           mBean.comments=(mBean.comments.toInt()+1).toString()
       }
       // The list is redrawn and the comment box closed even when the text was blank.
       mAdapter.notifyDataSetChanged()
       hiddentInput()

    }
    /**
     * Changing the keyword triggers a refresh, which reloads page 1 with it.
     */
    fun setKeyword(keyword: String) {
        mKeyword = keyword
        refresh.autoRefresh()
    }
    fun smoothScrollToPosition(){
        recyclerview.smoothScrollToPosition(0)
    }
    /**
     * Keeps the context for the adapters' color lookups and the stored-user reads in addComment.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mContext = context!!
    }

    /**
     * Adds the banner header, binds the adapter to the list and starts the ad request.
     */
    private fun addNetImageTestData() {
        mAdapter.addHeaderView(headCircle)
        mAdapter.bindToRecyclerView(recyclerview)
        recyclerview.layoutManager = LinearLayoutManager(activity)
        recyclerview.addItemDecoration(RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, R.drawable.recycler_item_decoration))
        headCircle.findViewById<BGABanner>(R.id.banner).setDelegate(this)
        headCircle.findViewById<BGABanner>(R.id.banner).adapter = this
        // Requests the ads on an IO thread and delivers them on the main thread, where the banner
        // is filled only if a list came back.
        NetWorkFactory.get().getAds(body = BaseRequestBean(data = RequestType(5)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<AdsData>() {
                    override fun doOnNext(data: AdsData?, msg: String) {
                        if (data?.list != null) {
                            headCircle.findViewById<BGABanner>(R.id.banner).setData(data?.list, arrayListOf())
                        }
                    }
                    override fun doOnNoData(msg: String) {
                    }
                })
        recyclerview.adapter = mAdapter
        mAdapter.onItemChildClickListener = this
        // Touching the list closes the comment box.
        recyclerview.onTouch { _, _ ->
            hiddentInput()
        }
    }
/**
 * Hides the keyboard, clears the typed text and hides the comment box.
 */
fun hiddentInput(){
    KeyboardUtils.hideKeyboard( mContext,input)
    input.setText("")
    container_comment.visibility = View.GONE
}
    /**
     * Loads each banner image center-cropped; the model and its image_url must be non-null.
     */
    override fun fillBannerItem(banner: BGABanner?, itemView: ImageView?, model: AdsItem?, position: Int) {
        itemView?.setCenterCropUrl(model?.image_url!!)
    }

    override fun onBannerItemClick(banner: BGABanner?, itemView: ImageView?, model: AdsItem?, position: Int) {
    }
}

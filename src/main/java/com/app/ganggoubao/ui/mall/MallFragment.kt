/*
 * Builds the mall home screen: a search box, a refreshable two-column goods list and a header view
 * holding a banner, a category grid, a shop carousel, five recommended slots and an announcement
 * marquee. The fragment asks MallPresenter for the index data, goods pages and announcements, and
 * the presenter answers through the MallContract.View callbacks, which fill the adapters.
 * Pull-to-refresh reloads the index from page 1, while load-more fetches the next goods page and
 * appends it. The shop carousel keeps its state in mAllMallShop, mCurShopPosition and mMallShop,
 * which the refresh callback resets and the arrow buttons step through.
 */
package com.app.ganggoubao.ui.mall

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cn.bingoogolapple.bgabanner.BGABanner

import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseFragment
import com.app.ganggoubao.module.apibean.AnnounceItem
import com.app.ganggoubao.module.apibean.MallBanner
import com.app.ganggoubao.module.apibean.MallBean
import com.app.ganggoubao.module.apibean.MallCategory
import com.app.ganggoubao.module.apibean.MallData
import com.app.ganggoubao.module.apibean.MallIndexData
import com.app.ganggoubao.module.apibean.MallShop
import com.app.ganggoubao.ui.mall.detail.startMallDetailActivity
import com.app.ganggoubao.ui.mall.list.startMallListActivity
import com.app.ganggoubao.ui.mall.shop.home.startShopHomeActivity
import com.app.ganggoubao.ui.mall.shop.open.pay.startMallShopPayActivity
import com.app.ganggoubao.ui.mall.shop.open.perfect.startMallShopPerfectActivity
import com.app.ganggoubao.ui.mall.type.startMallTypeActivity
import com.app.ganggoubao.ui.personalcenter.identityauth.startIdentityAuthActivityByMall
import com.app.ganggoubao.ui.personalcenter.mymall.MyMallActivity
import com.app.ganggoubao.utils.HAS_AUTH
import com.app.ganggoubao.utils.myShopDetail
import com.app.ganggoubao.utils.setCenterCropUrl
import com.app.ganggoubao.utils.setUrl
import com.app.ganggoubao.utils.ToastUtils
import com.app.ganggoubao.widget.MallTagView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.oushangfeng.marqueelayout.MarqueeLayoutAdapter

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_shopmall.*
import kotlinx.android.synthetic.main.head_shopmall.view.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class MallFragment : MVPBaseFragment<MallContract.View, MallPresenter>(),
    MallContract.View,
    BGABanner.Delegate<ImageView, MallBanner>,
    BGABanner.Adapter<ImageView, MallBanner> , View.OnClickListener {
    /**
     * The header is inflated without a parent on first access, in initView, and that single
     * instance is added as the goods adapter's header, so every later headMall lookup reaches the
     * views already on screen.
     */
    val headMall: View by lazy {
        layoutInflater.inflate(R.layout.head_shopmall, null)
    }

    override fun getLayoutRes() = R.layout.fragment_shopmall

    fun initData() {

    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    fun initView() {
        // Categories show five per row; the blank entry appended in mallDataSuccess fills the last
        // cell.
        headMall.recy_type.layoutManager = GridLayoutManager(activity, 5)
        headMall.recy_type.adapter = mTypeAdapter
        mTypeAdapter.onItemClickListener = onTypeItemClickListener

        headMall.mBanner.setDelegate(this)
        headMall.mBanner.setAdapter(this)
        // The header must be attached before the adapter is set on the list so it shows above the
        // first goods item.
        mMallAdapter.addHeaderView(headMall)
        recyclerview.layoutManager = GridLayoutManager(activity, 2)
        recyclerview.adapter = mMallAdapter
        mMallAdapter.onItemClickListener = onGoodsItemClickListener

        mShopAdapter.onItemClickListener = onShopItemClickListener
        headMall.recy_dianpu.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        headMall.recy_dianpu.adapter = mShopAdapter
        //键盘监听
        et_search.setOnEditorActionListener { _, actionId, _ ->
            //点击搜索时执行搜索
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //点击发送搜索内容
                val content = et_search.text.toString()

                // An empty query only shows a toast and stays on this screen; a non-empty one
                // opens the list screen with the text as its first argument and the other two
                // blank.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast("请输入搜索的内容")
                    return@setOnEditorActionListener false
                }

                startMallListActivity(activity, content,"","")
            }
            // Returning false leaves the key event unconsumed, so the keyboard keeps its default
            // handling after the search starts.
            false
        }
        tv_shaixuan.setOnClickListener(this)
        tv_shop.setOnClickListener(this)
        headMall.iv_shop_zuo.setOnClickListener(this)
        headMall.iv_shop_you.setOnClickListener(this)
        headMall.tv_recommend_all.setOnClickListener(this)
        headMall.tv_shihui_all.setOnClickListener(this)
        iv_dingbu.setOnClickListener(this)

        // Refresh starts the goods over at page 1, which the presenter reports as a refresh.
        smartRefreshLayout.setOnRefreshListener {
            mCurPage = 1
            mPresenter?.getMallIndex(mCurPage)
        }
        // Load-more moves one page forward from wherever mCurPage stands: two load-mores after a
        // refresh ask for page 3, and the next refresh sets it back to 1.
        smartRefreshLayout.setOnLoadmoreListener {
            mCurPage += 1
            mPresenter?.getGoodsList(mCurPage)
        }
    }

    override fun loadNetData() {
        super.loadNetData()
        // The first load uses the current mCurPage, which is 1 unless a refresh or load-more has
        // already changed it.
        mPresenter?.getMallIndex(mCurPage)
        mPresenter?.getAnnounce(2)
    }

    /**
     * Only the refresh case does anything; when isRefresh is false the data is dropped. A null
     * payload still closes the refresh indicator so the spinner does not hang.
     */
    override fun mallDataSuccess(isRefresh: Boolean, data: MallIndexData?) {
        if (isRefresh) {
            if (data == null) {
                smartRefreshLayout.finishRefresh()
                return
            }
            mMallBanners = data?.banners
            smartRefreshLayout.finishRefresh()
            headMall.mBanner.setData(data?.banners, arrayListOf())
            mMallAdapter.setNewData(data?.economical)
            val mType = data?.categorys as ArrayList<MallCategory>

            // A category with every field blank is appended as a sentinel; convert draws it as the
            // local "more" tile and the type click handler gives it a category id.
            mType.add(MallCategory("","",""))
            mTypeAdapter.setNewData(mType)

            // Each refresh starts the carousel again at the first shop; with no shops the whole
            // shop block is hidden and the arrows return early because mAllMallShop stays null or
            // empty.
            if (data?.shops != null && data.shops.size > 0) {
                headMall.ll_shop.visibility = View.VISIBLE
                mAllMallShop = data.shops
                mCurShopPosition = 0
                mMallShop = data.shops[mCurShopPosition]

                headMall.tv_shop_name.text = mMallShop!!.shop_name
                mShopAdapter.setNewData(mMallShop?.list)

                // The click reads mMallShop when tapped, so after the arrows move, the name opens
                // the shop being shown, not the first one.
                headMall.tv_shop_name.onClick {
                    startShopHomeActivity(activity, mMallShop!!.shop_id)
                }
            } else {
                headMall.ll_shop.visibility = View.GONE
            }

            // The five slots are fixed; with only three recommendations, slots 4 and 5 are skipped
            // and keep whatever image and click listener they had before.
            setRecommendImage(headMall.iv_recommend1, data!!.recommend, 0)
            setRecommendImage(headMall.iv_recommend2, data.recommend, 1)
            setRecommendImage(headMall.iv_recommend3, data.recommend, 2)
            setRecommendImage(headMall.iv_recommend4, data.recommend, 3)
            setRecommendImage(headMall.iv_recommend5, data.recommend, 4)
        }
    }

    override fun onGoodsList(isRefresh: Boolean, data: MallData) {
        // Each page is appended after the goods already shown, so refresh is what clears the list
        // through setNewData.
        mMallAdapter.addData(data.list)
        smartRefreshLayout.finishLoadmore()
    }

    private val mTypeAdapter = object : BaseQuickAdapter<MallCategory, BaseViewHolder>(
        R.layout.mall_item_type,
        ArrayList()
    ) {
        override fun convert(helper: BaseViewHolder?, item: MallCategory?) {
            // A blank category_id marks the appended sentinel, which uses a local drawable and
            // fixed label instead of a remote icon.
            if (TextUtils.isEmpty(item?.category_id)) {
                helper?.setImageResource(R.id.iv_logo,R.drawable.mall_more)
                helper?.setText(R.id.tv_name,"其他类")
            } else {
                helper?.getView<ImageView>(R.id.iv_logo)?.apply {
                    setUrl(this, item?.icon)
                }
                helper?.setText(R.id.tv_name,item?.category_name)
            }
        }
    }

    /**
     * 商家seriver adapter
     */
    private val mShopAdapter = object : BaseQuickAdapter<MallBean, BaseViewHolder>(
        R.layout.item_mall_shop,
        ArrayList()
    ) {
        // Shop goods show only their image, center-cropped; the name and price are not bound here.
        override fun convert(helper: BaseViewHolder?, item: MallBean?) {
            helper?.getView<ImageView>(R.id.iv_shop_goods_logo)?.apply {
                setCenterCropUrl(this, item?.goods_img_url!!)
            }
        }
    }

    private val mMallAdapter = object : BaseQuickAdapter<MallBean, BaseViewHolder>(
        R.layout.mall_item_layout,
        ArrayList()
    ) {
        override fun convert(helper: BaseViewHolder?, item: MallBean?) {
            helper?.getView<ImageView>(R.id.iv_goods)?.apply {
                setUrl(this, item?.goods_img_url)
            }
            helper?.setText(R.id.tv_name, item?.goods_name)
            helper?.setText(R.id.tv_address, item?.city_name)
            // The price is shown with a yuan sign prefixed to sell_price as it comes.
            helper?.setText(R.id.tv_price, "¥${item?.sell_price}")

            helper?.getView<MallTagView>(R.id.mallTagView)?.apply {
                val mTags = item?.tags_name
                // Recycled rows need both branches: without the GONE branch, a row without tags
                // would keep the tags of the item it last showed.
                if (mTags != null && mTags.size > 0) {
                    visibility = View.VISIBLE
                    (this as MallTagView).setTagData(mTags)
                } else {
                    visibility = View.GONE
                }
            }
        }
    }

    /**
     * Page of goods last requested; refresh resets it to 1 and load-more adds 1.
     */
    var mCurPage = 1
    /**
     * Banner list from the latest refresh, stored alongside what is handed to the banner itself.
     */
    var mMallBanners: List<MallBanner>? = null

    override fun onBannerItemClick(
        banner: BGABanner?,
        itemView: ImageView?,
        model: MallBanner?,
        position: Int
    ) {
    }

    /**
     * Banner images are loaded with Glide center-cropped; a null item view throws instead of being
     * skipped.
     */
    override fun fillBannerItem(
        banner: BGABanner?,
        itemView: ImageView?,
        model: MallBanner?,
        position: Int
    ) {
        itemView?.let {
            Glide.with(it.context)
                .load(model?.image_url)
                .centerCrop()
                .into(itemView)
        } ?: let {
            throw NullPointerException()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_shaixuan -> {
                startMallTypeActivity(activity,"")
            }
            R.id.tv_shop -> {
                // Shop entry flow: no cached shop detail, or a code-200 detail with an empty
                // shop_id, opens the shop setup screen; status "0" opens payment when a price
                // exists; any other status checks HAS_AUTH before opening MyMallActivity.
                if (myShopDetail == null) {
                    startMallShopPerfectActivity(activity)
                } else {
                    if (myShopDetail!!.code == 200) {//查询到数据
                        if (TextUtils.isEmpty(myShopDetail!!.shop_id)) {
                            startMallShopPerfectActivity(activity)
                            return
                        }
                    }
                    if (TextUtils.equals(myShopDetail?.shop_status,"0")) {//待续费
                        if (myShopDetail?.shop_price != null) {
                            startMallShopPayActivity(activity, myShopDetail?.shop_price!!)
                        } else {
                            ToastUtils.showToast("续费金额为空")
                        }
                    } else {//通过
                        // HAS_AUTH of 0 or 20 stops here and sends the user to identity
                        // authentication; 10 only shows a toast and still opens the mall screen.
                        if (HAS_AUTH == 0 || HAS_AUTH == 20) {
                            Toast.makeText(App.sContext, "请先认证身份", Toast.LENGTH_SHORT).show()
                            startIdentityAuthActivityByMall(activity)
                            return
                        }
                        if (HAS_AUTH == 10) {
                            ToastUtils.showToast("身份认证中")
                        }
                        val intent = Intent(activity, MyMallActivity::class.java)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // A negative request code means no result comes back, so this behaves
                            // as a plain launch; the extra null options argument is only used from
                            // JELLY_BEAN on.
                            activity.startActivityForResult(intent, -1, null)
                        } else {
                            activity.startActivityForResult(intent, -1)
                        }
                    }
                }
            }
            R.id.iv_shop_zuo -> {
                if (mAllMallShop == null ||mAllMallShop!!.isEmpty()) {
                    return
                }
                // Stepping left wraps around: with three shops at index 0, mPos is -1, so the
                // position becomes 2.
                var mPos = mCurShopPosition - 1
                if (mPos >= 0 && mPos < mAllMallShop!!.size) {
                    mCurShopPosition = mPos
                } else {
                    mCurShopPosition = mAllMallShop!!.size - 1
                }
                mMallShop = mAllMallShop!![mCurShopPosition]

                headMall.tv_shop_name.text = mMallShop!!.shop_name
                mShopAdapter.setNewData(mMallShop?.list)
            }
            R.id.iv_shop_you -> {
                if (mAllMallShop == null ||mAllMallShop!!.isEmpty()) {
                    return
                }
                // Stepping right wraps the other way: with three shops at index 2, mPos is 3,
                // which is not below the size, so the position returns to 0.
                var mPos = mCurShopPosition + 1
                if (mPos >= 0 && mPos < mAllMallShop!!.size) {
                    mCurShopPosition = mPos
                } else {
                    mCurShopPosition = 0
                }
                mMallShop = mAllMallShop!![mCurShopPosition]

                headMall.tv_shop_name.text = mMallShop!!.shop_name
                mShopAdapter.setNewData(mMallShop?.list)
            }
            R.id.tv_recommend_all -> {
                // Both "see all" links open the same list screen with an empty query, differing
                // only in the second argument.
                startMallListActivity(activity,"","1","")
            }
            R.id.tv_shihui_all -> {
                startMallListActivity(activity,"","2","")
            }
            R.id.iv_dingbu -> {
                recyclerview.smoothScrollToPosition(0)
            }
        }
    }

    /**
     * The shop currently shown; it is always the element of mAllMallShop at mCurShopPosition, and
     * the refresh callback and both arrows set the three fields together.
     */
    var mMallShop: MallShop? = null
    var mAllMallShop: List<MallShop>? = null
    var mCurShopPosition = 0

    private val onShopItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            // Every goods tile in the carousel ignores its position and opens the home of the shop
            // currently shown.
            mMallShop?.apply {
                startShopHomeActivity(activity, this.shop_id)
            }
        }

    }

    private val onTypeItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
           val mTypeData = adapter?.getItem(position) as MallCategory
            if (TextUtils.isEmpty(mTypeData.category_id)) {
                // The sentinel's empty id is replaced on the item itself, so later clicks on it
                // find the id already set.
                mTypeData.category_id = "29"
            }
            startMallTypeActivity(activity,mTypeData.category_id)
        }

    }

    private val onGoodsItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            // The clicked goods item opens its detail screen by goods_id.
            val mBean = adapter!!.getItem(position) as MallBean
            startMallDetailActivity(activity, mBean.goods_id)
        }
    }

    /**
     * Slots past the end of the list are left untouched, and an empty list returns at once; each
     * filled slot gets both its image and a click listener to that goods detail.
     */
    fun setRecommendImage(image: ImageView, datas: List<MallBean>, position: Int) {
        if (datas.isEmpty()) {
            return
        }
        if (position < datas.size) {
            var mallBean = datas[position]
            setCenterCropUrl(image, mallBean.goods_img_url)
            image.setOnClickListener {
                startMallDetailActivity(activity, mallBean.goods_id)
            }
        }
    }

    override fun onAnnounceData(list: List<AnnounceItem>) {
        // A new marquee adapter is built on every call, so each call's list replaces the previous
        // announcements.
        val adapter = object :MarqueeLayoutAdapter<AnnounceItem>(list) {
            override fun getItemLayoutId(): Int {
                return R.layout.item_marquee
            }

            override fun initView(view: View, position: Int, item: AnnounceItem) {
                var textView = view as TextView
                // Each announcement is held to one line and cut with an ellipsis at the end so
                // long text does not grow the row.
                textView.setLines(1)
                textView.ellipsize = TextUtils.TruncateAt.END
                textView.text = item.content
            }
        }
        headMall.marqueeLayout?.setAdapter(adapter)
        headMall.marqueeLayout?.start()
    }
}

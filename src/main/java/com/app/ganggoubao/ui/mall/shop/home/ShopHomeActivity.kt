/*
 * Shows one shop's page, with a header of shop details above a two-column grid of that shop's
 * goods that pages through pull-to-refresh and load-more. The shop id comes from the intent extra
 * set by startShopHomeActivity. initData asks the presenter for the details and starts a refresh,
 * and the presenter answers through getGoodsList, DownDefeat and getShopData, which fill the
 * adapter and the header. mCurPage is shared state: refresh resets it to 1, load-more raises it,
 * and a failed load-more lowers it again. When the shop matches myShopDetail, the toolbar offers
 * an edit action, and bus events repaint the header until onDestroy disposes the subscription.
 */
package com.app.ganggoubao.ui.mall.shop.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.RxSubinfoMallShop
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.MallBean
import com.app.ganggoubao.module.apibean.MallData
import com.app.ganggoubao.module.apibean.ShopDetail
import com.app.ganggoubao.ui.mall.detail.startMallDetailActivity
import com.app.ganggoubao.ui.mall.shop.open.perfect.startMallShopPerfectActivity
import com.app.ganggoubao.utils.myShopDetail
import com.app.ganggoubao.utils.setUrl
import com.app.ganggoubao.widget.DiscussStarView
import com.app.ganggoubao.widget.MallTagView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Intent extra key that startShopHomeActivity writes and initData reads.
 */
const val SHOP_ID = "shop_id"

class ShopHomeActivity : MVPBaseActivity<ShopHomeContract.View, ShopHomePresenter>(), ShopHomeContract.View {
    /**
     * Stays empty when the extra is missing or empty, and that empty id is then passed to every
     * presenter request and compared with myShopDetail.
     */
    var mShopId = ""
    /**
     * Page of the latest goods request, starting at 1.
     */
    var mCurPage = 1
    private var mShopSubscription: Disposable? = null //本页面的总线订阅，页面销毁时释放
    /**
     * Inflated once, on first use, and added as the adapter header in initView; getShopData and
     * the bus callback write into this same view.
     */
    val headShopHome: View by lazy {
        layoutInflater.inflate(R.layout.head_shop_home, null)
    }
    private val mGoodsAdapter = object : BaseQuickAdapter<MallBean, BaseViewHolder>(R.layout.mall_item_layout, ArrayList<MallBean>()) {

        override fun convert(helper: BaseViewHolder?, item: MallBean?) {
            helper?.getView<ImageView>(R.id.iv_goods)?.run {
                setUrl(item?.goods_img_url)
            }
            helper?.setText(R.id.tv_name, item?.goods_name)
            helper?.setText(R.id.tv_address, item?.city_name)
            helper?.setText(R.id.tv_price, "¥" + item?.sell_price)
            val mallTagView: MallTagView? = helper?.getView<MallTagView>(R.id.mallTagView)
            // Visibility is set in both branches, so a reused row never keeps the tags of an
            // earlier item.
            if (item?.tags_name != null && item?.tags_name!!.size > 0) {
                mallTagView?.visibility = View.VISIBLE
                mallTagView?.setTagData(item?.tags_name!!)
            } else {
                mallTagView?.visibility = View.GONE
            }
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = "店铺主页"
        mGoodsAdapter.addHeaderView(headShopHome)
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = mGoodsAdapter
        // A refresh reloads page 1 and the header details together.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener { refreshLayout ->
            mCurPage = 1
            mPresenter?.getGoodsList(mCurPage, mShopId)
            mPresenter?.getShopDetail(mShopId)
        }
        // The page is raised before the request; DownDefeat lowers it if the load fails.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadmoreListener { refreshLayout ->
            mCurPage++
            mPresenter?.getGoodsList(mCurPage, mShopId)
        }
        mGoodsAdapter.setOnItemClickListener { adapter, view, position ->
            val bean: MallBean = adapter.getItem(position) as MallBean
            startMallDetailActivity(viewContext, bean.goods_id)
        }
        // The event's payload is ignored: the header is repainted from the global myShopDetail,
        // and only when this page shows that shop. Stars, sales, categories and introduction are
        // not touched here.
        mShopSubscription = RxBus.get().subscribe(RxSubinfoMallShop::class.java, Consumer<Any> {
            if (myShopDetail != null && mShopId == myShopDetail?.shop_id) {
                headShopHome.findViewById<CircleImageView>(R.id.civ_shop_icon).setUrl(myShopDetail?.shop_image_url)
                headShopHome.findViewById<TextView>(R.id.tv_shop_name).text = myShopDetail?.shop_name
                headShopHome.findViewById<TextView>(R.id.tv_shop_contact).text = myShopDetail?.contact_name
                headShopHome.findViewById<TextView>(R.id.tv_shop_phone).text = myShopDetail?.contact_mobile
                headShopHome.findViewById<TextView>(R.id.tv_shop_address).text = myShopDetail?.address
            }
        })
    }

    override fun initData() {
        // The extra is taken only when it is non-empty, so mShopId otherwise keeps its empty
        // default.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(SHOP_ID))) {
            mShopId = intent.getStringExtra(SHOP_ID)
        }

        // The edit action is wired only for the user's own shop; for other shops the toolbar's
        // right text and listener are left untouched.
        if (myShopDetail != null) {
            if (mShopId == myShopDetail?.shop_id) {
                findViewById<TextView>(R.id.toolbar_rigth).text = "编辑"
                findViewById<TextView>(R.id.toolbar_rigth).setOnClickListener {
                    startMallShopPerfectActivity(this@ShopHomeActivity)
                }
            }
        }

        mPresenter?.getShopDetail(mShopId)
        // autoRefresh runs the refresh listener, which loads page 1 and asks for the details a
        // second time.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    override fun getGoodsList(isRefresh: Boolean, data: MallData) {
        // Load-more stays on until the current page equals the total. For example, cpage 2 of
        // total_page 3 keeps it on, and cpage 3 of 3 turns it off.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadmore(data.page.total_page != data.page.cpage)
        // A refresh replaces the list, and a load-more appends to it.
        if (isRefresh) {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
            mGoodsAdapter.setNewData(data.list)
        } else {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadmore()
            mGoodsAdapter.addData(data.list)
        }
    }

    /**
     * Ends the spinner of a load that brought nothing; a failed load-more gives its page back.
     */
    override fun DownDefeat(isRefresh: Boolean) {
        if (isRefresh) {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        } else {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadmore()
            mCurPage--
        }
    }

    override fun getShopData(data: ShopDetail) {
        headShopHome.findViewById<DiscussStarView>(R.id.discussStarView).setStar(data.stars)
        headShopHome.findViewById<CircleImageView>(R.id.civ_shop_icon).setUrl(data.shop_image_url)
        headShopHome.findViewById<TextView>(R.id.tv_shop_name).text = data.shop_name
        headShopHome.findViewById<TextView>(R.id.tv_shop_num).text = "月销：" + data.sales + "单"
        headShopHome.findViewById<TextView>(R.id.tv_shop_contact).text = data.contact_name
        headShopHome.findViewById<TextView>(R.id.tv_shop_phone).text = data.contact_mobile
        headShopHome.findViewById<TextView>(R.id.tv_shop_address).text = data.address
        // Names are joined with four spaces each, skipping null and the literal "null". For
        // example, ["A", null, "B"] gives "A    B    ", with trailing spaces.
        var string = ""
        for (s in data.category_names) {
            if (s != null && !TextUtils.equals(s, "null")) {
                string += s + "    "
            }
        }
        headShopHome.findViewById<TextView>(R.id.tv_shop_category).text = string
        headShopHome.findViewById<TextView>(R.id.tv_shop_introduce).text = data.introduce

        // Tapping the phone number opens the dialer with the shop's contact number
        headShopHome.findViewById<TextView>(R.id.tv_shop_phone).onClick {
            // The listener is set again on each getShopData call, so it dials the number from the
            // latest details.
            val intent = Intent(Intent.ACTION_DIAL)
            val data = Uri.parse("tel:" + data.contact_mobile)
            intent.data = data
            startActivity(intent)
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_shop_home

    override fun onDestroy() {
        // Disposing first stops bus callbacks from writing into the header of a destroyed page.
        mShopSubscription?.dispose()
        super.onDestroy()
    }
}

/**
 * Starts the shop page for the given id, which initData reads back under SHOP_ID.
 */
fun startShopHomeActivity(context: Context, shop_id: String) {
    val intent = Intent(context, ShopHomeActivity::class.java)
    intent.putExtra(SHOP_ID, shop_id)
    context.startActivity(intent)
}

/*
 * Shows one goods item: it reads the item id from the launching intent, asks the presenter for the
 * detail, and fills the banner, price fields and description page when goodsDetail arrives. A
 * tabbed pager holds the description fragment and a discussion fragment built from the same id.
 * All action views share one click handler, which blocks every action except back and cart until
 * the detail has loaded. Collect and add-to-cart go to the presenter, whose results come back
 * through goodsCollect and joinCart.
 */
package com.app.ganggoubao.ui.mall.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import cn.bingoogolapple.bgabanner.BGABanner
import com.app.ganggoubao.R
import com.app.ganggoubao.adapter.FragmentAdapter
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.GoodsDetail
import com.app.ganggoubao.ui.mall.detail.content.GoodsContentFragment
import com.app.ganggoubao.ui.mall.detail.discuss.getGoodsDiscussFragmentInstance
import com.app.ganggoubao.ui.mall.order.startGoodsOrderActivity
import com.app.ganggoubao.ui.mall.shop.home.startShopHomeActivity
import com.app.ganggoubao.ui.personalcenter.mymall.cart.startShoppingCartActivity
import com.app.ganggoubao.ui.share.ShareActivity
import com.app.ganggoubao.utils.ToastUtils
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_mall_detail.*
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Intent extra key under which startMallDetailActivity passes the goods id and initData reads it
 * back.
 */
const val GOODS_ID = "goods_id"

fun startMallDetailActivity(context: Context, goods_id: String){
    val intent = Intent(context,MallDetailActivity::class.java)
    intent.putExtra(GOODS_ID,goods_id)
    context.startActivity(intent)
}

class MallDetailActivity : MVPBaseActivity<MallDetailContract.View, MallDetailPresenter>(),
        MallDetailContract.View,
        BGABanner.Adapter<ImageView, String>,
        View.OnClickListener {

    /**
     * Null until the first goodsDetail callback; onClick and showParameterPopupWindow treat it as
     * the loaded flag.
     */
    var mGoodsDetail: GoodsDetail? = null
    /**
     * Stays empty when the intent has no id or an empty one, and is then still sent as is to the
     * presenter and the discussion fragment.
     */
    var mGoodId = ""
    /**
     * Created up front so goodsDetail can push data into it; the same instance is the pager's
     * first page.
     */
    var mGoodsContentFragment = GoodsContentFragment()

    override fun initData() {
        // The id must be read before the detail request and the discussion fragment are created,
        // since both take mGoodId.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(GOODS_ID))) {
            this.mGoodId = intent.getStringExtra(GOODS_ID)
        }
        // The request is asynchronous; its result arrives later through goodsDetail.
        mPresenter?.getGoodsDetail(mGoodId)
        val fragments = ArrayList<Fragment>()
        val mTitles = ArrayList<String>()
        // Titles and fragments are added in pairs so that mTitles[i] labels fragments[i].
        mTitles.add("详情")
        fragments.add(mGoodsContentFragment)
        mTitles.add("评论")
        fragments.add(getGoodsDiscussFragmentInstance(mGoodId))
        viewpager.adapter = FragmentAdapter(supportFragmentManager, fragments, mTitles)
        // With only two pages, a limit of 4 keeps both pages alive once created, so the
        // description keeps its data when the user swipes away.
        viewpager.offscreenPageLimit = 4
        tabLayout.setViewPager(viewpager, mTitles.toTypedArray())
    }

    override fun initView() {
        // The activity is its own banner adapter; fillBannerItem loads each image URL.
        banner.setAdapter(this)
        iv_back.setOnClickListener(this)
        tv_dianpu.setOnClickListener(this)
        tv_kefu.setOnClickListener(this)
        ctv_collect.setOnClickListener(this)
        tv_add_cart.setOnClickListener(this)
        tv_buy.setOnClickListener(this)
        iv_share.setOnClickListener(this)
        tv_parameter.setOnClickListener(this)
        iv_shopping_cart.setOnClickListener(this)
    }

    /**
     * Storing the detail first unlocks the click actions; the banner gets an empty tip list next
     * to the image URLs.
     */
    override fun goodsDetail(data: GoodsDetail) {
        this.mGoodsDetail = data
        banner.setData(data.goods_images_urls, arrayListOf())
        tv_goods_name.text = data.goods_name
        tv_goods_express_price.text = "运费：${data.express_price}元"
        mallTagView.setTagData(data.tags_name)
        tv_goods_city.text = data.city
        tv_goods_price.text = "¥${data.sell_price}"
        // Only the exact string "1" marks the item as collected; any other value, including null,
        // leaves it unchecked.
        ctv_collect.isChecked = TextUtils.equals("1", data.is_collection)
        mGoodsContentFragment.setGoodsDetail(data.goods_discript, data.goods_picture_urls)
    }

    /**
     * The checkbox is flipped locally instead of being read from the server, so the shown state
     * relies on each successful call toggling the collection; msg is not used.
     */
    override fun goodsCollect(msg: String) {
        ctv_collect.isChecked = !ctv_collect.isChecked
        if (ctv_collect.isChecked) {
            Toast.makeText(App.sContext, "收藏成功", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(App.sContext, "取消收藏", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * true comes from a reply carrying data, false from a no-data reply.
     */
    override fun joinCart(status: Boolean) {
        if (status) {
            ToastUtils.showToast("添加购物车成功")
        } else {
            ToastUtils.showToast("添加购物车失败")
        }
    }

    /**
     * model is one URL from goods_images_urls; Glide center-crops it into the banner's ImageView.
     */
    override fun fillBannerItem(banner: BGABanner?, itemView: ImageView?, model: String?, position: Int) {
        Glide.with(itemView!!.context)
                .load(model)
                .centerCrop()
                .into(itemView)
    }

    override fun onClick(v: View?) {
        // Back and cart stay usable before the goods detail has loaded
        if (mGoodsDetail == null && v?.id != com.ttylc.lobby1.R.id.iv_back
                && v?.id != com.ttylc.lobby1.R.id.iv_shopping_cart) {
            // For example, tapping buy before the detail arrives shows only this toast and does
            // nothing else.
            ToastUtils.showToast("暂无数据")
            return
        }
        when (v?.id) {
            com.ttylc.lobby1.R.id.iv_back -> finish()
            com.ttylc.lobby1.R.id.iv_shopping_cart -> startShoppingCartActivity(this)
            com.ttylc.lobby1.R.id.tv_dianpu -> {
                // Opens the seller's shop home with the loaded detail's shop_id.
                startShopHomeActivity(this, mGoodsDetail?.shop_id!!)
            }
            com.ttylc.lobby1.R.id.tv_kefu -> {
                val intent = Intent(Intent.ACTION_DIAL)
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                intent.data = Uri.parse("tel:${mGoodsDetail?.phone}")
                startActivity(intent)
            }
            com.ttylc.lobby1.R.id.ctv_collect -> {
                // 收藏
                mPresenter?.goodsCollect(mGoodId)
            }
            com.ttylc.lobby1.R.id.tv_add_cart -> {// 加入购物车
                mPresenter?.joinCart(mGoodId)
            }
            com.ttylc.lobby1.R.id.tv_buy -> {// 立即购买
                startGoodsOrderActivity(this, mGoodId, "", 1)
            }
            // 参数
            com.ttylc.lobby1.R.id.tv_parameter -> showParameterPopupWindow()
            // 分享
            com.ttylc.lobby1.R.id.iv_share -> {
                val options: Bundle? = null
                val intent = Intent(this, ShareActivity::class.java)
                intent.putExtra("mType", "4")
                intent.putExtra("id", mGoodId)
                // On JELLY_BEAN and above, the overload that takes the null options bundle is
                // used. A negative request code such as -1 means no result is delivered back to
                // this activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startActivityForResult(intent, -1, options)
                } else {
                    startActivityForResult(intent, -1)
                }
            }
        }
    }

    /**
     * Shows the goods parameters in a full-width popup and returns at once when no detail is
     * loaded.
     */
    private fun showParameterPopupWindow() {
        mGoodsDetail ?: return
        val contentView = LayoutInflater.from(this).inflate(R.layout.popup_goods_parameter, null)
        val mPopWindow = PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // Together with focusable true, this lets a tap outside the popup close it.
        mPopWindow.isOutsideTouchable = true
        // Joins the three category levels with 、; a missing name appears as the text null.
        contentView.findViewById<TextView>(R.id.tv_classify).text = "${mGoodsDetail?.category_id_1_name}、${mGoodsDetail?.category_id_2_name}、${mGoodsDetail?.category_id_3_name}"
        contentView.findViewById<TextView>(R.id.tv_brand).text = mGoodsDetail?.brand
        contentView.findViewById<TextView>(R.id.tv_material).text = mGoodsDetail?.material
        contentView.findViewById<TextView>(R.id.tv_specs).text = mGoodsDetail?.specs
        contentView.findViewById<TextView>(R.id.tv_origin).text = mGoodsDetail?.origin
        contentView.findViewById<TextView>(R.id.tv_color).text = mGoodsDetail?.color
        contentView.findViewById<TextView>(R.id.tv_func).text = mGoodsDetail?.func
        contentView.findViewById<TextView>(R.id.tv_purpose).text = mGoodsDetail?.purpose
        // Both the backdrop view and the OK button only dismiss the popup.
        contentView.findViewById<View>(R.id.view).onClick {
            mPopWindow.dismiss()
        }
        contentView.findViewById<TextView>(R.id.tv_ok).onClick {
            mPopWindow.dismiss()
        }
        // The popup is placed in tv_parameter's window at the start edge with no offset.
        mPopWindow.showAtLocation(tv_parameter, Gravity.START, 0, 0)
    }

    override fun getLayoutRes(): Int = R.layout.activity_mall_detail
}

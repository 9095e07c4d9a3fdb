/*
 * Builds the personal mall screen, whose layout depends on the globals myShopDetail and HAS_AUTH.
 * initView runs once to choose between the full shop panel and the "open a shop" entry, then
 * registers an RxBus listener that refreshes the shop text and image. initData sends seven tiles
 * to the single onClick dispatcher, which gates some tiles on identity status and pending payment.
 * payForShop and the startActivity helper are the shared exits to the payment and target screens.
 */
package com.app.ganggoubao.ui.personalcenter.mymall

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.RxSubinfoMallShop
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.ui.mall.shop.home.startShopHomeActivity
import com.app.ganggoubao.ui.mall.shop.open.pay.startMallShopPayActivity
import com.app.ganggoubao.ui.mall.shop.open.perfect.startMallShopPerfectActivity
import com.app.ganggoubao.ui.personalcenter.identityauth.IdentityAuthActivity
import com.app.ganggoubao.ui.personalcenter.identityauth.startIdentityAuthActivityByMall
import com.app.ganggoubao.ui.personalcenter.mymall.address.list.startAddressListActivity
import com.app.ganggoubao.ui.personalcenter.mymall.cart.startShoppingCartActivity
import com.app.ganggoubao.ui.personalcenter.mymall.collect.GoodsCollectActivity
import com.app.ganggoubao.ui.personalcenter.mymall.goodscenter.GoodsCenterActivity
import com.app.ganggoubao.ui.personalcenter.mymall.myorder.list.MyOrderActivity
import com.app.ganggoubao.ui.personalcenter.mymall.myorder.list.ShopOrderCenterActivity
import com.app.ganggoubao.utils.HAS_AUTH
import com.app.ganggoubao.utils.myShopDetail
import com.app.ganggoubao.utils.setUrl
import com.app.ganggoubao.utils.TimeUtils
import com.app.ganggoubao.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_mall.*

import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 *  描述：我的商城
 */
class MyMallActivity : MVPBaseActivity<MyMallContract.View, MyMallPresenter>(), MyMallContract.View,View.OnClickListener {

    /**
     * Each of these views is handled by this activity's onClick, which branches on the view id.
     */
    override fun initData() {
        goods_center.setOnClickListener(this)
        favorite.setOnClickListener(this)
        shipping_address.setOnClickListener(this)
        shop_head.setOnClickListener(this)
        my_order.setOnClickListener(this)
        my_shopcar.setOnClickListener(this)
        order_center.setOnClickListener(this)
    }
    /**
     * Reads myShopDetail and HAS_AUTH only at this moment, so later changes to either do not
     * change which panel is visible.
     */
    override fun initView() {
        toolbar_title.text = "我的商城"
        toolbar_rigth.text = "我要开店"

        // The frozen notice appears on every launch, whichever branch below is taken.
        if (TextUtils.equals(myShopDetail?.shop_status, "2")) {
            Toast.makeText(App.sContext,
                "您的店铺已被冻结，请联系客服4000000000.", Toast.LENGTH_SHORT).show()
        }


        // The shop panel needs a shop record, HAS_AUTH exactly 100, and status "0" or "1". A
        // frozen shop ("2"), any other auth value, or a missing record all fall to the else
        // branch, which hides every shop-owner view.
        if (myShopDetail != null && HAS_AUTH == 100
            && (TextUtils.equals(myShopDetail?.shop_status, "0") || TextUtils.equals(myShopDetail?.shop_status, "1"))) {
            toolbar_rigth.visibility = View.GONE  // 隐藏开店续费

            rl_num_stats.visibility = View.GONE // 统计数据
            ll_shop.visibility = View.VISIBLE // 店铺信息展示
            iv_mall_image.setUrl(myShopDetail?.shop_image_url)
            tv_shop_name.text = myShopDetail?.shop_name
            // Category names are joined with no separator, skipping real nulls and the literal
            // text "null". For example, ["钢材", null, "null", "管件"] gives "钢材管件".
            var category_names = ""
            for (category in myShopDetail!!.category_names) {
                if (!TextUtils.equals(category, "null") && category != null) {
                    category_names += category
                }
            }
            // The `!!` assertions here are safe only because the enclosing condition already
            // confirmed myShopDetail is not null.
            tv_num.text = "月销量：${myShopDetail!!.month_sell}"
            tv_stars.setStar(myShopDetail!!.stars)
            tv_category_names.text = category_names
            tv_valid_time.visibility = View.VISIBLE // 店铺有限期
            // TimeUtils.string2YMD turns the stored expiry_date string into the text shown for the
            // validity period.
            tv_valid_time.text = TimeUtils.string2YMD(myShopDetail!!.expiry_date)
            goods_center.visibility = View.VISIBLE
            order_center.visibility = View.VISIBLE
            rl_expiry_date.visibility = View.VISIBLE

            // The renew button calls payForShop with no notice, so a missing price only triggers
            // the "empty amount" toast.
            vt_renew.onClick {
                payForShop()
            }
        } else {
            toolbar_rigth.visibility = View.VISIBLE   // 开店
            rl_num_stats.visibility = View.GONE     // 统计数据
            ll_shop.visibility = View.GONE          // 店铺信息展示
            tv_valid_time.visibility = View.GONE
            goods_center.visibility = View.GONE
            order_center.visibility = View.GONE
            rl_expiry_date.visibility = View.GONE
        }

        // This listener is attached in both branches, but in the shop-panel branch the button is
        // GONE, so it only fires for users without an active panel.
        toolbar_rigth.setTextColor(Color.parseColor("#ff333333"))
        toolbar_rigth.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With no shop record at all, the user goes to the shop details form.
                if (myShopDetail == null) {
                    startMallShopPerfectActivity(this@MyMallActivity)
                }else{
                    // A successful response (code 200) without a shop_id means no shop exists yet,
                    // so the details form opens. Status "0" is checked next and routes to payment
                    // before any auth check.
                    if(myShopDetail!!.code==200&&TextUtils.isEmpty(myShopDetail!!.shop_id)){
                        startMallShopPerfectActivity(this@MyMallActivity)
                    }else if (TextUtils.equals(myShopDetail?.shop_status, "0")) {
                        payForShop()
                    }else{
                        // This branch is reached only when a shop exists and its status is not
                        // "0". Auth 0 or 20 sends the user to identity auth, and 10 only reports
                        // that review is in progress.
                        when (HAS_AUTH) {
                            0, 20 -> {
                                Toast.makeText(App.sContext,
                                    "请先认证身份", Toast.LENGTH_SHORT).show()
                                startIdentityAuthActivityByMall(this@MyMallActivity)
                            }
                            10 -> {
                                ToastUtils.showToast("身份认证中")
                            }
                            else -> {
                                // Any other auth value, including 100, ends in a toast here:
                                // frozen for status "2", otherwise "already opened".
                                if(TextUtils.equals(myShopDetail?.shop_status, "2")){
                                    Toast.makeText(App.sContext,
                                        "您的店铺已被冻结，请联系客服4000000000.", Toast.LENGTH_SHORT).show()
                                }else{
                                    Toast.makeText(App.sContext,
                                        "您已经有开店", Toast.LENGTH_SHORT).show()
                                }

                            }
                        }
                    }
                }
            }

        })
        //订阅店铺信息
        RxBus.get().subscribe(RxSubinfoMallShop::class.java) { _ ->
            iv_mall_image.setUrl(myShopDetail?.shop_image_url)
            // Refreshes only the shop text and image, not panel visibility. It requires
            // myShopDetail to be non-null when the event arrives, because of the `!!` below.
            tv_shop_name.text = myShopDetail?.shop_name
            var category_names = ""
            for (category in myShopDetail!!.category_names) {
                if (!TextUtils.equals(category, "null") && category != null) {
                    category_names += category
                }
            }
            tv_num.text =  "月销量：${myShopDetail!!.month_sell}"
            tv_category_names.text = category_names
            tv_stars.setStar(myShopDetail!!.stars)
        }
    }


    /**
     * Supplies the layout whose synthetic view references are used throughout this class.
     */
    override fun getLayoutRes() = R.layout.activity_mall

    // Opens the payment for the shop's price, after [notice] if one is given; with no price it only says so.
    private fun payForShop(notice: String? = null) {
        // Reads the price at call time, so a record updated after initView is still used here.
        val price = myShopDetail?.shop_price
        if (price == null) {
            ToastUtils.showToast("续费金额为空")
            return
        }
        if (notice != null) ToastUtils.showToast(notice)
        startMallShopPayActivity(this, price)
    }

    // 以请求码 -1 启动页面，不等待返回结果
    private inline fun <reified T : Activity> startActivity() {
        // The options bundle is always null, so both branches launch the same intent without
        // options. The version check only picks which overload is available.
        val bundle: Bundle? = null
        val intent = Intent(this, T::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(intent, -1, bundle)
        } else {
            startActivityForResult(intent, -1)
        }
    }

    /**
     * A null view, or an id that is not listed, falls through the when and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Only HAS_AUTH equal to 0 is redirected here. Unlike the toolbar button, values 10
            // and 20 pass through to the shop home.
            com.ttylc.lobby1.R.id.shop_head -> {
                if (HAS_AUTH == 0) {
                    Toast.makeText(App.sContext,
                        "请先进行身份认证", Toast.LENGTH_SHORT).show()
                    startActivity<IdentityAuthActivity>()
                } else {
                    // Requires both myShopDetail and its shop_id to be non-null, otherwise the
                    // `!!` throws.
                    startShopHomeActivity(this@MyMallActivity,myShopDetail?.shop_id!!)
                }
            }
            // Goods center checks auth the same way as shop_head, then sends an unpaid shop
            // (status "0") to payment with a notice. A missing record still opens the goods
            // center.
            com.ttylc.lobby1.R.id.goods_center -> {
                if (HAS_AUTH == 0) {
                    Toast.makeText(App.sContext,
                        "请先进行身份认证", Toast.LENGTH_SHORT).show()
                    startActivity<IdentityAuthActivity>()
                } else {
                    // Only status "0" blocks entry. Frozen or any other status opens the goods
                    // center directly.
                    if (myShopDetail != null) {
                        if (TextUtils.equals(myShopDetail?.shop_status, "0")) {
                            payForShop("请先完成支付")
                        } else {
                            startActivity<GoodsCenterActivity>()
                        }
                    } else {
                        startActivity<GoodsCenterActivity>()
                    }
                }
            }
            // Favorites, addresses, orders and the cart open without any auth or shop check.
            com.ttylc.lobby1.R.id.favorite -> {
                startActivity<GoodsCollectActivity>()
            }
            com.ttylc.lobby1.R.id.shipping_address -> {
                startAddressListActivity(this@MyMallActivity)
            }
            com.ttylc.lobby1.R.id.my_order -> {
                startActivity<MyOrderActivity>()
            }
            com.ttylc.lobby1.R.id.my_shopcar -> {
                startShoppingCartActivity(this@MyMallActivity)
            }
            // Order center skips the auth check but applies the same unpaid-shop redirect as goods
            // center.
            com.ttylc.lobby1.R.id.order_center -> {
                if (myShopDetail != null) {
                    if (TextUtils.equals(myShopDetail?.shop_status, "0")) {
                        payForShop("请先完成支付")
                    } else {
                        startActivity<ShopOrderCenterActivity>()
                    }
                } else {
                    startActivity<ShopOrderCenterActivity>()
                }
            }
        }
    }
}

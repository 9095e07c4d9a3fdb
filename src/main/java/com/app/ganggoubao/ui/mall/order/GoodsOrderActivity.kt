/*
 * Confirms an order before payment. It reads a cart id or goods id from the launching intent, then
 * asks the presenter for the order preview and the default address, and lists one row per shop
 * with a nested goods list. The address comes either from the presenter or from an AddressEvent on
 * EventBus, and both paths store it in mAddressItem and fill the header. Plus and minus buttons in
 * the nested rows change goods_number in place and trigger a total recompute through
 * OnClickNumberChangeListener. Submitting rebuilds the preview into a RequestSubmitOrder with each
 * shop's remark, and the returned ids open the pay screen.
 */
package com.app.ganggoubao.ui.mall.order

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.model.AddressEvent
import com.app.ganggoubao.module.apibean.AddressItem
import com.app.ganggoubao.module.apibean.OrderData
import com.app.ganggoubao.module.apibean.OrderIdsData
import com.app.ganggoubao.module.apibean.OrderItem
import com.app.ganggoubao.module.apibean.OrderShop
import com.app.ganggoubao.module.apibean.RequestOrderGoods
import com.app.ganggoubao.module.apibean.RequestOrderItem
import com.app.ganggoubao.module.apibean.RequestSubmitOrder
import com.app.ganggoubao.ui.mall.pay.startGoodsPayActivity
import com.app.ganggoubao.ui.personalcenter.mymall.address.list.startAddressListActivity
import com.app.ganggoubao.utils.ToastUtils
import com.app.ganggoubao.utils.setUrl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.android.synthetic.main.activity_order_many.*
import kotlinx.android.synthetic.main.head_order_address.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

const val EXTRA_ORDER_GOODS_ID = "extra_order_goods_id"
const val EXTRA_ORDER_CID = "extra_order_cid"
const val EXTRA_ORDER_TYPE = "EXTRA_ORDER_TYPE"
//直接购买
const val ORDER_IMMEDIATELY = 0x01
//购物车购买
const val ORDER_CART = 0x02
/**
 * Either id may be empty, but initData finishes the screen when both are.
 */
fun startGoodsOrderActivity(context: Context, goodsId: String, cid: String, orderType: Int) {
    val intent = Intent(context, GoodsOrderActivity::class.java)
    intent.putExtra(EXTRA_ORDER_CID, cid)
    intent.putExtra(EXTRA_ORDER_GOODS_ID, goodsId)
    intent.putExtra(EXTRA_ORDER_TYPE, orderType)
    context.startActivity(intent)
}

/**
 * 商品订单
 */
class GoodsOrderActivity : MVPBaseActivity<GoodsOrderContract.View, GoodsOrderPresenter>(),
    View.OnClickListener, GoodsOrderContract.View {

    /**
     * Filled by onUserAddressData or onEven; submitting is refused while it is null.
     */
    var mAddressItem: AddressItem? = null
    /**
     * Order preview whose orders feed the shop adapter and are walked again on submit.
     */
    var mOrderData: OrderData? = null
    var mCid: String = ""
    var mGoodsId: String = ""
    /**
     * Replaced from the intent, where the default is ORDER_IMMEDIATELY (1), then handed to both
     * adapters.
     */
    var mOrderType = 1

    var mOrderShopAdapter = OrderShopAdapter()

    override fun getLayoutRes(): Int {
        return R.layout.activity_order_many
    }

    override fun initView() {
        toolbar_title.text = "确认订单"

        headAddress.setOnClickListener(this)
        tv_submit.setOnClickListener(this)

        // Paired with the unregister in onDestroy so that onEven receives events only while the
        // screen exists.
        EventBus.getDefault().register(this)

        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mOrderShopAdapter
        // Binding lets getViewByPosition work, which getRemark and the quantity buttons rely on.
        mOrderShopAdapter.bindToRecyclerView(recyclerview)

        // The header takes adapter position 0, so shop rows start at headerLayoutCount.
        mOrderShopAdapter.addHeaderView(headAddress)
    }

    val headAddress: View by lazy {
        // Inflated with no parent on first access, which happens in initView.
        layoutInflater.inflate(R.layout.head_order_address, null)
    }

    override fun initData() {
        if (intent != null) {
            mCid = intent.getStringExtra(EXTRA_ORDER_CID)
            mGoodsId = intent.getStringExtra(EXTRA_ORDER_GOODS_ID)
            mOrderType = intent.getIntExtra(EXTRA_ORDER_TYPE, ORDER_IMMEDIATELY)
        }

        // With no cart id and no goods id there is nothing to query, so the screen closes before
        // any request is made.
        if (TextUtils.isEmpty(mCid) && TextUtils.isEmpty(mGoodsId)) {
            Toast.makeText(App.sContext, "数据有误，暂无订单ID查询", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        mOrderShopAdapter.setOrderType(mOrderType)

        // The two requests are independent, so their results may arrive in either order.
        mPresenter?.confirmOrderData(mCid, mGoodsId)
        mPresenter?.userAddress()
        mOrderShopAdapter.setOnClickNumberChangeListener(object :
            OrderShopAdapter.OnClickNumberChangeListener {
            override fun onChange() {
                // Recomputes the total after every quantity change in a nested row.
                tv_price.text = "¥${mOrderShopAdapter.getGoodsAllPrice()}"
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEven(event: AddressEvent) {
        if (event?.address != null) {
            mAddressItem = event.address
            headAddress.tv_address_name.text = event.address.name
            headAddress.tv_address_phone.text = event.address.phone
            headAddress.tv_address.text =
                event.address?.province + event.address?.city + event.address?.district + event.address?.address
        }

    }

    override fun onUserAddressData(data: AddressItem) {
        // An address with an empty name is ignored and leaves any earlier address in place.
        if (TextUtils.isEmpty(data.name)) return
        mAddressItem = data
        headAddress.tv_address_name.text = data.name
        headAddress.tv_address_phone.text = data.phone
        headAddress.tv_address.text = data?.province + data?.city + data?.district + data?.address
    }

    override fun onConfirmOrderData(data: OrderData) {
        mOrderData = data
        mOrderShopAdapter.setNewData(data.orders)
        // The total is computed from the adapter's data, so setNewData must come first.
        tv_price.text = "¥${mOrderShopAdapter.getGoodsAllPrice()}"
    }

    override fun onSubmitOrderData(data: OrderIdsData) {
        // Joins ids with a trailing comma, so [12, 34] becomes "12,34,"; an empty list gives ""
        // and only a toast.
        var ids = ""
        for (id in data.order_ids) {
            ids += "$id,"
        }
        if (!TextUtils.isEmpty(ids)) {
            startGoodsPayActivity(this, ids)
        } else {
            ToastUtils.showToast("数据有误，返回的订单ID为空")
        }

        // The screen closes whether or not the pay screen was started.
        finish()

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The header view is the registered click target, so this branch fires when its id is
            // ll_address; true is passed on to the address list screen.
            R.id.ll_address -> {
                startAddressListActivity(this, true)
            }

            R.id.tv_submit -> {
                // Both the address and the preview must be present before a request is built.
                if (mAddressItem == null) {
                    Toast.makeText(App.sContext, "请选择收货地址", Toast.LENGTH_SHORT).show()
                    return
                }
                if (mOrderData == null) {
                    Toast.makeText(App.sContext, "数据未加载到，网络异常", Toast.LENGTH_SHORT).show()
                    return
                }
                val orders = mutableListOf<RequestOrderItem>()
                // index counts shops from 0 and is used below to find each shop's remark row.
                for ((index, shop) in mOrderData?.orders!!.withIndex()) {
                    val list = mutableListOf<RequestOrderGoods>()
                    for (goods in shop.list) {
                        // A null cid or goods_id is replaced in place with "" before it goes into
                        // the request.
                        goods.cid ?: "".also { goods.cid = it }
                        goods.goods_id ?: "".also { goods.goods_id = it }
                        val goodss =
                            RequestOrderGoods(goods.cid, goods.goods_id, "${goods.goods_number}")
                        list.add(goodss)
                    }
                    val order = RequestOrderItem(
                        shop.shop_id,
                        mOrderShopAdapter.getRemark(
                            index + mOrderShopAdapter.headerLayoutCount

                        ), list
                    )
                    orders.add(order)
                }
                val submit = RequestSubmitOrder(
                    mOrderData!!.act,
                    mAddressItem?.address_id!!,
                    orders
                )
                mPresenter?.submitOrder(submit)

            }
        }
    }

    /**
     * Binds one row per shop: a remark field, a nested goods list, an item count, a subtotal and a
     * shipping total.
     */
    class OrderShopAdapter :
        BaseQuickAdapter<OrderShop, BaseViewHolder>(R.layout.item_order_sure, ArrayList()) {

        var mOrderType = 1
        fun setOrderType(type: Int) {
            mOrderType = type
        }

        override fun convert(helper: BaseViewHolder?, item: OrderShop?) {
            val etRemark = helper?.getView<EditText>(R.id.et_remark)
            if (helper != null && etRemark != null) {
                (etRemark.getTag(R.id.et_remark) as? TextWatcher)?.let { etRemark.removeTextChangedListener(it) }
                // Restores the remark saved for this layout position, or clears the field.
                etRemark.setText(mRemarks[helper.layoutPosition] ?: "")
                val watcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        // The key is the layout position at edit time, which counts the header.
                        mRemarks[helper.layoutPosition] = s?.toString() ?: ""
                    }
                }
                etRemark.addTextChangedListener(watcher)
                etRemark.setTag(R.id.et_remark, watcher)
            }
            val recyclerview = helper?.getView<RecyclerView>(R.id.recyclerview)
            // Each bind creates a fresh nested adapter from the shop's current goods list.
            recyclerview?.layoutManager = LinearLayoutManager(mContext)
            recyclerview?.isNestedScrollingEnabled = false
            val adapterGoods = OrderItemAdapter()

            // Binding lets the click handler below read views through getViewByPosition.
            adapterGoods.bindToRecyclerView(recyclerview)
            adapterGoods.setOrderType(mOrderType)
            recyclerview?.adapter = adapterGoods

            if (item?.list != null) {
                val list = item.list
                adapterGoods.setNewData(list)
                //计算
                var goodsPrice = 0.0
                var expressPrice = 0.0
                for (goods in list) {
                    // Shipping is added once per goods line whatever its quantity, so fees of 5
                    // and 0 give 5.0.
                    expressPrice += goods.express_price
                    goodsPrice += goods.sell_price * goods.goods_number
                }


                // Counts goods lines, not units: quantities 2 and 1 show 2 items.
                helper?.setText(R.id.tv_goods_num, "共${item.list.size}件商品")
                helper?.setText(
                    R.id.tv_xiaoji,
                    Html.fromHtml("小计：<font color='#FF0000'>¥${priceDouble2(goodsPrice)}</font>")
                )
                helper?.setText(
                    R.id.tv_yunfei,
                    Html.fromHtml("运费：<font color='#FF0000'>¥${priceDouble2(expressPrice)}</font>")
                )
            }
            adapterGoods.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // The item is the OrderItem from the shop's list, so changing it changes the
                    // data behind the totals.
                    val goods = adapter.getItem(position) as OrderItem
                    if (view.id == R.id.tv_subtract) {
                        // Decreases only while the result stays above 0, so the quantity never
                        // goes below 1.
                        if (goods?.goods_number!!.minus(1) > 0) {
                            goods?.goods_number = goods!!.goods_number - 1
                            var tvNum = adapter.getViewByPosition(position, R.id.tv_num) as TextView
                            tvNum.text = "×${goods?.goods_number}"

                            var tv_goods_num = adapter.getViewByPosition(
                                position,
                                R.id.tv_goods_num
                            ) as TextView
                            tv_goods_num.text = "${goods?.goods_number ?: 0}"


                            // Rebinds every shop row, which recomputes its subtotal and shipping
                            // from the changed quantity.
                            notifyDataSetChanged()
                            mOnClickNumberChangeListener?.onChange()
                        }

                    } else if (view.id == R.id.tv_plus) {
                        // There is no upper limit on the quantity.
                        goods?.goods_number = goods!!.goods_number + 1
                        var tvNum = adapter.getViewByPosition(position, R.id.tv_num) as TextView
                        tvNum.text = "×${goods?.goods_number}"

                        var tv_goods_num = adapter.getViewByPosition(
                            position,
                            R.id.tv_goods_num
                        ) as TextView
                        tv_goods_num.text = "${goods?.goods_number ?: 0}"


                        notifyDataSetChanged()
                        mOnClickNumberChangeListener?.onChange()
                    }

                }

            })
        }

        //全部费用 小计
        fun getGoodsAllPrice(): Double {
            // Adds shipping and price times quantity across all shops, so one shop with 10.5 × 2
            // and shipping 5 gives 26.0.
            var price = 0.0
            for (shop in data) {//店铺数量
                for (item in shop?.list!!) {
                    price = price + item.express_price + (item.sell_price.times(item.goods_number))
                }
            }
            return priceDouble2(price)

        }

        //保留2位小数
        fun priceDouble2(price: Double): Double {
            // BigDecimal(double) keeps the exact binary value, so 0.125 rounds to 0.13, but 1.005,
            // stored slightly below, rounds to 1.0.
            val bigDecimal = BigDecimal(price).setScale(2, RoundingMode.HALF_UP)
            return bigDecimal.toDouble()
        }

        /**
         * Remarks keyed by layout position, header included, so typed text survives row recycling.
         */
        private val mRemarks = mutableMapOf<Int, String>()

        //备注
        fun getRemark(index: Int): String {
            // A remark typed in the row is kept by position and returned first. Otherwise returns
            // "" when the row's view can't be found or isn't an EditText: the failed cast
            // throws and is caught here.
            mRemarks[index]?.let { return it }
            return try {
                val remark =
                    getViewByPosition(index, R.id.et_remark) as EditText
                remark?.text.toString()
            } catch (e: Exception) {
                ""
            }
        }

        //监听器更新列表数量 同时更新
        interface OnClickNumberChangeListener {
            fun onChange()
        }

        /**
         * Holds a single listener; a later call replaces the earlier one.
         */
        var mOnClickNumberChangeListener: OnClickNumberChangeListener? = null
        fun setOnClickNumberChangeListener(onClickNumberChangeListener: OnClickNumberChangeListener) {
            mOnClickNumberChangeListener = onClickNumberChangeListener
        }

    }

    /**
     * Binds one goods line: image, name, unit price, quantity and the plus and minus buttons.
     */
    class OrderItemAdapter :
        BaseQuickAdapter<OrderItem, BaseViewHolder>(R.layout.item_order_info, ArrayList()) {
        //订单类型为1时显示数量布局，否则隐藏
        var mOrderType = 1
        fun setOrderType(type: Int) {
            mOrderType = type

        }

        override fun convert(helper: BaseViewHolder?, item: OrderItem?) {
            helper?.getView<ImageView>(R.id.iv_icon)?.let { setUrl(it, item?.goods_img_url) }
            helper?.setText(R.id.tv_goods_name, item?.goods_name)
            helper?.setText(R.id.tv_price, "¥${item?.sell_price}")
            helper?.setText(R.id.tv_num, "×${item?.goods_number}")
            helper?.setText(R.id.tv_goods_num, "${item?.goods_number}")

            // Type 1 (ORDER_IMMEDIATELY) passes true to setGone for ll_num, and any other type
            // passes false.
            if (mOrderType == 1) {
                helper?.setGone(R.id.ll_num, true)
            } else {
                helper?.setGone(R.id.ll_num, false)
            }

            // Registering these child views routes their clicks to the listener that
            // OrderShopAdapter sets.
            helper?.addOnClickListener(R.id.tv_subtract)
            helper?.addOnClickListener(R.id.tv_plus)
        }

    }

}

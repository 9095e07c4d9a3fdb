/*
 * Shows one order for payment and sends the chosen method (account balance, WeChat, Alipay or
 * LLpay) to the presenter. initView builds the shop list with an address header and a payment
 * footer, and reads mOrderId. initData wires the footer clicks and asks for the order detail,
 * which comes back in onOrderDetail. Tapping pay may first require a payment password, identity
 * check or bank card. The presenter then answers through onPayData, which hands off to
 * WXPayEntryActivity, MobileSecurePayer or PayTask. Results arrive in two Handlers or in
 * onActivityResult, and each success path opens the success screen with goodsAllPrice and then
 * finishes.
 */
package com.app.ganggoubao.ui.mall.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.alipay.sdk.app.PayTask
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.BanksBean
import com.app.ganggoubao.module.apibean.BanksItem
import com.app.ganggoubao.module.apibean.OrderDetail
import com.app.ganggoubao.module.apibean.OrderInfo
import com.app.ganggoubao.module.apibean.OrderItem
import com.app.ganggoubao.module.apibean.RechargeBean
import com.app.ganggoubao.ui.LLpay.BaseHelper
import com.app.ganggoubao.ui.LLpay.MobileSecurePayer
import com.app.ganggoubao.ui.LLpay.PayOrder
import com.app.ganggoubao.ui.personalcenter.bankcard.BankCardActivity
import com.app.ganggoubao.ui.personalcenter.identityauth.IdentityAuthActivity
import com.app.ganggoubao.ui.personalcenter.recharge.RechargeActivity
import com.app.ganggoubao.ui.setting.modifypaypaw.ModifyPayPawActivity
import com.app.ganggoubao.utils.HAS_AUTH
import com.app.ganggoubao.utils.KeyboardUtils
import com.app.ganggoubao.utils.SET_PPWD
import com.app.ganggoubao.utils.setUrl
import com.app.ganggoubao.wxapi.WXPayEntryActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.math.BigDecimal
import java.math.RoundingMode

import org.jetbrains.anko.sdk25.coroutines.onClick

class GoodsPayActivity : MVPBaseActivity<GoodsPayContract.View, GoodsPayPresenter>(), GoodsPayContract.View, View.OnClickListener {

    override fun getLayoutRes(): Int {
        return R.layout.activity_goods_pay
    }

    /**
     * Set in onBanksData just before showPopupWindow, which reads its list with !!, so it must be
     * non-null whenever the popup is built.
     */
    var mBanks: BanksBean? = null

    /**
     * Inflated with no parent on first access in initView and added as the adapter header; its
     * text fields are filled from the first order in onOrderDetail.
     */
    val headAddress: View by lazy {
        layoutInflater.inflate(R.layout.head_order_address, null)
    }

    /**
     * Holds the four method toggles, the pay button and the total label; because it is an adapter
     * footer, it scrolls with the shop list.
     */
    val footerPay: View by lazy {
        layoutInflater.inflate(R.layout.head_order_pay, null)
    }
    /**
     * Created in initView; every success path reads goodsAllPrice through !!, so those paths
     * depend on initView having run.
     */
    var mOrderShopAdapter: OrderShopAdapter? = null
    /**
     * Sent with the detail request and with every paymentOrder call.
     */
    var mOrderId:String=""
    /**
     * Empty until onBanksData picks the first card, then replaced by the card tapped in the popup;
     * every paymentOrder call passes it, including non-LLpay ones.
     */
    var mBankid:String=""

    //连连支付异步相关操作
    private val mLlPayHandler = @SuppressLint("HandlerLeak")
    /**
     * Handler() binds to the looper of the thread that constructs the activity. llpayAppRepay
     * posts here with what = 1 and a String result; messages with any other what are ignored.
     */
    object : Handler() {
        override fun handleMessage(msg: Message) {
            val ret = msg.obj as String
            when (msg.what) {
                1 -> {
                    // A ret_code of "0000" opens the success screen, "2008" shows the server's
                    // result_pay text, and any other code shows a generic failure toast.
                    val objContent = BaseHelper.string2JSON(ret)
                    val retCode = objContent.optString("ret_code")
                    val retMsg = objContent.optString("ret_msg")
                    when (retCode) {
                        "0000" -> {
                            startGoodsPaySuccessActivity(this@GoodsPayActivity, mOrderShopAdapter!!.goodsAllPrice)
                            finish()
                        }
                        "2008" -> {
                            val resultPay = objContent.optString("result_pay")
                            Toast.makeText(App.sContext, resultPay, Toast.LENGTH_SHORT).show()
                        }
                        else -> {
                            //其他错误
                            Toast.makeText(App.sContext, "支付失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                else -> {
                }
            }
            super.handleMessage(msg)
        }
    }
    /**
     * Bound to the main looper so that toAliPay's worker thread can post here and the toasts and
     * navigation run on the UI thread; msg.obj is the map returned by payV2.
     */
    private val mAliPayHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val result = msg.obj as Map<String, String>

            if (result != null) {
                // "9000" counts as success; "8000" and "6001" each get their own toast; any other
                // non-empty status shows failure; a missing or empty status shows nothing.
                val resultStatus = result["resultStatus"]
                if (TextUtils.equals(resultStatus, "9000")) {
                    startGoodsPaySuccessActivity(this@GoodsPayActivity, mOrderShopAdapter!!.goodsAllPrice)
                    finish()
                } else {
                    if (!TextUtils.isEmpty(resultStatus)) {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(App.sContext, "等待支付,已订单为准。", Toast.LENGTH_SHORT).show()
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(App.sContext, "取消支付", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(App.sContext, "支付失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Feeds the bank-card popup and is reused each time the popup opens; with bank_name "X" and
     * lastNumber "1234" a row reads "X(1234)".
     */
    private var mLLPayAdapter: BaseQuickAdapter<BanksItem, BaseViewHolder> = object : BaseQuickAdapter<BanksItem, BaseViewHolder>(R.layout.bank_card_list_item_layout, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: BanksItem?) {
            helper?.setText(R.id.bank_card_id, "${item?.bank_name}(${item?.lastNumber})")
        }
    }

    override fun initView() {

        // initData sends this id, so this method must run first; the extra must be present because
        // the field cannot hold null.
        mOrderId = intent.getStringExtra("pay_order_id")
        // Hides the header's right-arrow icon on this screen.
        headAddress.findViewById<ImageView>(R.id.iv_right).visibility = View.GONE

        findViewById<TextView>(R.id.toolbar_title).text = "确认支付"

        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)
        mOrderShopAdapter = OrderShopAdapter()
        findViewById<RecyclerView>(R.id.recyclerview).adapter = mOrderShopAdapter
        mOrderShopAdapter!!.addHeaderView(headAddress)
        mOrderShopAdapter!!.addFooterView(footerPay)
    }

    override fun initData() {

        // All five footer controls share this activity's onClick, which dispatches on the view id.
        footerPay.findViewById<CheckedTextView>(R.id.ctv_balance).setOnClickListener(this)
        footerPay.findViewById<CheckedTextView>(R.id.ctv_wechat).setOnClickListener(this)
        footerPay.findViewById<CheckedTextView>(R.id.ctv_alipay).setOnClickListener(this)
        footerPay.findViewById<CheckedTextView>(R.id.ctv_llpay).setOnClickListener(this)
        footerPay.findViewById<TextView>(R.id.tv_pay).setOnClickListener(this)
        // The reply arrives in onOrderDetail.
        mPresenter?.paymentOrderInfo(mOrderId)
        // Toolbar back goes through the same confirmation as the system back key.
        findViewById<ImageView>(R.id.toolbarBack).onClick {
            exitTipDialog()
        }

    }
    /**
     * Only the positive button finishes the activity; the null negative listener just dismisses
     * the dialog.
     */
    fun exitTipDialog(){
        val builder : AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle("提示")
        builder.setMessage("您确定放弃该订单已支付吗？")
        builder.setPositiveButton("确定") { _, _ -> finish() }
        builder.setNegativeButton("取消",null)
        builder.create().show()
    }

    /**
     * super is not called, so back always asks for confirmation first.
     */
    override fun onBackPressed() {
        exitTipDialog()
    }

    /**
     * A null or empty order list leaves the screen unchanged. The address comes from the first
     * order only. The total is read after setNewData, so it covers the new list.
     */
    override fun onOrderDetail(data: OrderDetail) {
        if (data.orders != null && data.orders!!.size > 0) {
            mOrderShopAdapter!!.setNewData(data.orders)
            headAddress.findViewById<TextView>(R.id.tv_address_name).text = data.orders!![0].name
            headAddress.findViewById<TextView>(R.id.tv_address_phone).text = data.orders!![0].phone
            // The parts are joined with no separator: "A", "B", "C", "D" gives "ABCD".
            headAddress.findViewById<TextView>(R.id.tv_address).text = "${data.orders!![0].province}${data.orders!![0].city}${data.orders!![0].district}${data.orders!![0].address}"
            footerPay.findViewById<TextView>(R.id.tv_price).text = "${mOrderShopAdapter!!.goodsAllPrice} 元"
        }
    }


    /**
     * Each toggle branch checks exactly one of the four methods and clears the other three, so at
     * most one is checked at a time.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ctv_balance -> {
                findViewById<CheckedTextView>(R.id.ctv_balance).isChecked = true
                findViewById<CheckedTextView>(R.id.ctv_wechat).isChecked = false
                findViewById<CheckedTextView>(R.id.ctv_alipay).isChecked = false
                findViewById<CheckedTextView>(R.id.ctv_llpay).isChecked = false
            }
            R.id.ctv_wechat -> {
                findViewById<CheckedTextView>(R.id.ctv_balance).isChecked = false
                findViewById<CheckedTextView>(R.id.ctv_wechat).isChecked = true
                findViewById<CheckedTextView>(R.id.ctv_alipay).isChecked = false
                findViewById<CheckedTextView>(R.id.ctv_llpay).isChecked = false
            }
            R.id.ctv_alipay -> {
                findViewById<CheckedTextView>(R.id.ctv_balance).isChecked = false
                findViewById<CheckedTextView>(R.id.ctv_wechat).isChecked = false
                findViewById<CheckedTextView>(R.id.ctv_alipay).isChecked = true
                findViewById<CheckedTextView>(R.id.ctv_llpay).isChecked = false
            }
            R.id.ctv_llpay -> {
                findViewById<CheckedTextView>(R.id.ctv_balance).isChecked = false
                findViewById<CheckedTextView>(R.id.ctv_wechat).isChecked = false
                findViewById<CheckedTextView>(R.id.ctv_alipay).isChecked = false
                findViewById<CheckedTextView>(R.id.ctv_llpay).isChecked = true
            }
            // The methods are tested in a fixed order (balance, WeChat, Alipay, LLpay) and each
            // branch returns; if none is checked, tapping pay does nothing.
            R.id.tv_pay -> {
                if(findViewById<CheckedTextView>(R.id.ctv_balance).isChecked){
                    /*是否设置支付密码*/
                    if(SET_PPWD=="0"){
                        Toast.makeText(App.sContext,"请先设置支付密码", Toast.LENGTH_SHORT).show()
                        // The three-argument overload with an options Bundle needs API 16; both
                        // branches start the same intent.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            startActivityForResult(Intent(this@GoodsPayActivity, ModifyPayPawActivity::class.java).apply {putExtra("NotPayPaw", true)}, -1, null)
                        } else {
                            startActivityForResult(Intent(this@GoodsPayActivity, ModifyPayPawActivity::class.java).apply {putExtra("NotPayPaw", true)}, -1)
                        }
                        return
                    }
                    /*是否设置支付密码,弹出密码输入框*/
                    val dialogs = layoutInflater.inflate(R.layout.dialog_pay_password, null)
                    val edit =dialogs.findViewById<View>(R.id.et_pay_password) as EditText
                    AlertDialog.Builder(this)
                            .setTitle("请输入密码")
                            .setView(dialogs)
                            .setPositiveButton("确定") { _, _ ->
                                KeyboardUtils.hideKeyboard(this, edit)
                                // The password is sent exactly as typed, even if empty, under the
                                // "money" type; the reply comes back in onPayData.
                                val pwd= edit.text.toString()
                                this.mPresenter?.paymentOrder("money",pwd,mOrderId,mBankid)
                            }
                            .setNegativeButton("取消", null)
                            .create()
                            .show()

                    return
                }
                // WeChat and Alipay need no local checks; the presenter's reply is handled in
                // onPayData under the same type string.
                if (findViewById<CheckedTextView>(R.id.ctv_wechat).isChecked) {
                    mPresenter?.paymentOrder("wxpay","", mOrderId,mBankid)
                    return
                }
                if (findViewById<CheckedTextView>(R.id.ctv_alipay).isChecked) {
                    mPresenter?.paymentOrder("alipay","",mOrderId,mBankid)
                    return
                }
                if (findViewById<CheckedTextView>(R.id.ctv_llpay).isChecked) {
                    /*是否实名认证*/
                    if (HAS_AUTH==0) {
                        Toast.makeText(App.sContext,"请先进行身份认证", Toast.LENGTH_SHORT).show()
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            startActivityForResult(Intent(this@GoodsPayActivity, IdentityAuthActivity::class.java), -1, null)
                        } else {
                            startActivityForResult(Intent(this@GoodsPayActivity, IdentityAuthActivity::class.java), -1)
                        }
                        return
                    }
                    mPresenter?.getBankCard()
                    return
                }
            }
        }
    }

    /**
     * With no cards, the user is sent to bind one; the -1 request code returns nothing, so pay
     * must be tapped again. Otherwise the first card becomes the default and the popup lets the
     * user pick one.
     */
    override fun onBanksData(data: BanksBean) {
        if (data.list == null || data.list!!.isEmpty()) {
            Toast.makeText(App.sContext,"请绑定银行卡", Toast.LENGTH_SHORT).show()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(Intent(this@GoodsPayActivity, BankCardActivity::class.java), -1, null)
            } else {
                startActivityForResult(Intent(this@GoodsPayActivity, BankCardActivity::class.java), -1)
            }
            return
        }else{
            mBankid="${data.list!![0].bank_id}"
            mBanks=data
            showPopupWindow()
        }

    }

    /**
     * Dispatches on the type string given to paymentOrder; unknown types are ignored.
     */
    override fun onPayData(payment_type: String, data: RechargeBean?) {
       if (TextUtils.equals(payment_type, "wxpay")) {
            // Request code 1102 is the one onActivityResult matches for the WeChat result.
            val intent = Intent(this@GoodsPayActivity, WXPayEntryActivity::class.java)
            intent.putExtra("WeChartBean", data?.weixin)
            startActivityForResult(intent, 1102)
        }else if (TextUtils.equals(payment_type, "llpay_app")) {
            // A reply with a null or empty oid_partner is treated as already paid: the LLpay SDK
            // is skipped and the success screen opens.
            if(data?.oid_partner.isNullOrEmpty()){
                startGoodsPaySuccessActivity(this@GoodsPayActivity, mOrderShopAdapter!!.goodsAllPrice)
                finish()
                return
            }
            data?.let { llpayAppRepay(data) }
        }else if (TextUtils.equals(payment_type, "money")) {
            // Success is shown only when data is non-null; a null reply does nothing.
            data?. let{
                startGoodsPaySuccessActivity(this@GoodsPayActivity, mOrderShopAdapter!!.goodsAllPrice)
                finish()
            }
        }else if (TextUtils.equals(payment_type, "alipay")) {
            // Both data and its orderStr must be non-null here, otherwise !! throws.
            toAliPay(data?.orderStr!!)
        }
    }

    /**
     * what = 1 matches the only case mLlPayHandler handles; the boolean returned by pay is only
     * logged.
     */
    fun llpayAppRepay(bean: RechargeBean) {
        val json = BaseHelper.toJSONString(constructGesturePayOrder(bean))
        Log.i(RechargeActivity::class.java.simpleName, "${bean.no_order}")
        // 调用支付接口
        val payer = MobileSecurePayer()
        val bRet = payer.pay(json, mLlPayHandler, 1, this, false)
        Log.i(RechargeActivity::class.java.simpleName, "$bRet")
    }

    /**
     * Copies the reply field by field; user_id and flag_modify go through string templates, so a
     * null becomes the text "null".
     */
    fun constructGesturePayOrder(bean: RechargeBean): PayOrder {
        return PayOrder().apply {
            oid_partner = bean.oid_partner
            sign_type = bean.sign_type
            name_goods = bean.name_goods
            busi_partner = bean.busi_partner
            no_order = bean.no_order
            dt_order = bean.dt_order
            info_order = bean.info_order
            money_order = bean.money_order
            notify_url = bean.notify_url
            valid_order = bean.valid_order
            risk_item = bean.risk_item
            user_id = "${bean.user_id}"
            id_type = bean.id_type
            id_no = bean.id_no
            acct_name = bean.acct_name
            card_no = bean.card_no
            flag_modify = "${bean.flag_modify}"
            sign = bean.sign
        }
    }
    /**
     * payV2 runs on a new thread for each call, and its result map is posted in a Message with the
     * default what of 0, which mAliPayHandler does not check.
     */
    fun toAliPay(alipayOrderStr:String){
        val payRunnable = Runnable {
            val alipay = PayTask(this@GoodsPayActivity)
            val result = alipay.payV2(alipayOrderStr, true)

            val msg = Message()
            msg.obj = result
            mAliPayHandler.sendMessage(msg)
        }
        // 在子线程中调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }
    /**
     * Only request 1102 with RESULT_OK is handled. respCode "00" means success, "01" shows failure
     * and "02" shows cancel; other codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (1102 == requestCode && Activity.RESULT_OK == resultCode) {
            when(data?.getStringExtra("respCode")){
                "00"->{
                    startGoodsPaySuccessActivity(this@GoodsPayActivity, mOrderShopAdapter!!.goodsAllPrice)
                    finish()
                }
                "01"->{ Toast.makeText(App.sContext, "支付失败", Toast.LENGTH_SHORT).show()}
                "02"->{ Toast.makeText(App.sContext, "取消支付", Toast.LENGTH_SHORT).show()}
            }
        }
    }


    /**
     * 加载popupwindow
     * 此方法为加载popupwindow的方法
     */
    private fun showPopupWindow() {
        val mContext = this
        val inflater = LayoutInflater.from(mContext)
        val view = inflater.inflate(R.layout.bank_card_list_activity, null)
        view.setBackgroundColor(Color.parseColor("#AA000000"))

        // The popup is full screen and focusable (last argument true). tv_pay serves only as the
        // anchor for its window, centred with zero offsets.
        val popWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mLLPayAdapter
        // mBanks must already hold a list; onBanksData sets it just before calling this method.
        mLLPayAdapter.setNewData(mBanks?.list!!)
        // Tapping a card replaces the default mBankid, requests an llpay_app payment and closes
        // the popup; closing without a tap sends no payment.
        mLLPayAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, i ->
            mBankid="${mLLPayAdapter.data[i].bank_id}"
            this.mPresenter?.paymentOrder("llpay_app","",mOrderId,mBankid)
            popWindow.dismiss()
        }

        popWindow.isOutsideTouchable = true//popupWindow以外的区域是否可以点击 true:可以 false：不可以
        popWindow.showAtLocation(footerPay.findViewById<TextView>(R.id.tv_pay), Gravity.CENTER, 0, 0)
    }

    /**
     * Each shop row builds a fresh nested OrderItemAdapter on every bind. Nested scrolling is
     * turned off so the inner list moves with the outer one.
     */
    class OrderShopAdapter : BaseQuickAdapter<OrderInfo, BaseViewHolder>(R.layout.item_order_sure, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: OrderInfo?) {
            // The hint is cleared and the stored remark is shown.
            helper?.getView<EditText>(R.id.et_remark)?.hint = ""
            helper?.getView<EditText>(R.id.et_remark)?.setText(item?.remark)

            val recycleview = helper?.getView<RecyclerView>(R.id.recyclerview)
            recycleview?.layoutManager = LinearLayoutManager(mContext)
            recycleview?.isNestedScrollingEnabled = false
            val adapter = OrderItemAdapter()
            recycleview?.adapter = adapter
            val items = item?.list
            // Count, subtotal and freight are set only when the shop has an item list; otherwise
            // those views keep what the recycled row held before.
            if (items != null) {
                adapter.setNewData(items)
                helper?.setText(R.id.tv_goods_num, "共${items.size}件商品")
                helper?.setText(R.id.tv_xiaoji, Html.fromHtml("小计：<font color='#FF0000'>¥${item!!.goods_price}</font>"))
                helper?.setText(R.id.tv_yunfei, Html.fromHtml("运费：<font color='#FF0000'>¥${item!!.freight_price}</font>"))
            }
        }

        /**
         * Sums every shop's total_price string; a null total_price or non-numeric text throws. For
         * "19.9" and "5" the sum is 24.9, which gives "24.90"; an empty list gives "0.00".
         */
        val goodsAllPrice: String
            get() {
                var price = 0.0
                for (bean in this.data) {
                    // Each value is parsed as a Double and added into the sum before it is rounded.
                    price += bean?.total_price!!.toDouble()
                }
                return priceDouble2(price)
            }
        /**
         * BigDecimal(double) keeps the exact binary value of the double, so HALF_UP rounding to
         * two places acts on that value. 24.9 is stored just below 24.9 and still rounds to
         * "24.90".
         */
        fun priceDouble2(price: Double): String {
            val bg = BigDecimal(price)
            val dou = bg.setScale(2, RoundingMode.HALF_UP)
            return dou.toString()
        }
    }

    /**
     * Each item row shows the image through setUrl, the name, a price prefixed with ¥ and a count
     * prefixed with ×; null fields print as "null" through the templates.
     */
    class OrderItemAdapter : BaseQuickAdapter<OrderItem, BaseViewHolder>(R.layout.item_order_info, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: OrderItem?) {
            helper?.getView<ImageView>(R.id.iv_icon)?.setUrl(item?.goods_img_url)
            helper?.setText(R.id.tv_goods_name, item?.goods_name)
            helper?.setText(R.id.tv_price, "¥${item?.sell_price}")
            helper?.setText(R.id.tv_num, "×${item?.goods_number}")
        }
    }
}

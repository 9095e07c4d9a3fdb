/*
 * Screen for paying the shop-opening fee. It shows the price passed in the intent, lists payment
 * methods with a single selection, and sends the chosen method to the presenter's paymentShop. The
 * reply arrives in onPayData, which branches by type to a WeChat activity, an Alipay call on a
 * worker thread, the LLpay SDK, or straight to success. Every success path calls paySucessDialog,
 * which requests the shop; getShop then stores it and either sends the user to identity auth or
 * offers the goods centre. Card payment first fetches bank cards and lets the user pick one in a
 * popup.
 */
package com.app.ganggoubao.ui.mall.shop.open.pay

import android.content.Context
import android.content.Intent
import android.app.Activity
import android.app.AlertDialog
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.alipay.sdk.app.PayTask
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.BanksBean
import com.app.ganggoubao.module.apibean.BanksItem
import com.app.ganggoubao.module.apibean.RechargeBean
import com.app.ganggoubao.module.apibean.ShopDetail
import com.app.ganggoubao.ui.LLpay.BaseHelper
import com.app.ganggoubao.ui.LLpay.MobileSecurePayer
import com.app.ganggoubao.ui.LLpay.PayOrder
import com.app.ganggoubao.ui.personalcenter.bankcard.BankCardActivity
import com.app.ganggoubao.ui.personalcenter.identityauth.IdentityAuthActivity
import com.app.ganggoubao.ui.personalcenter.identityauth.startIdentityAuthActivityByMall
import com.app.ganggoubao.ui.personalcenter.mymall.goodscenter.GoodsCenterActivity
import com.app.ganggoubao.ui.personalcenter.recharge.RechargeActivity
import com.app.ganggoubao.ui.setting.modifypaypaw.ModifyPayPawActivity
import com.app.ganggoubao.utils.HAS_AUTH
import com.app.ganggoubao.utils.KeyboardUtils
import com.app.ganggoubao.utils.SET_PPWD
import com.app.ganggoubao.utils.setMyShopDetail
import com.app.ganggoubao.wxapi.WXPayEntryActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Intent extra key under which the price string travels from startMallShopPayActivity to initData.
 */
const val SHOP_PRICE = "shop_price"

/**
 * Starts the screen from any Context with the price as text; initData shows it unchanged with a
 * per-year suffix.
 */
fun Context.startMallShopPayActivity(shop_price:String){
    var mIntent=Intent(this,MallShopPayActivity::class.java)
    mIntent.putExtra(SHOP_PRICE,shop_price)
    this.startActivity(mIntent)
}

// Callers also pass the context as an argument; the JVM name keeps it apart from the extension.
@JvmName("startMallShopPayActivityWith") fun startMallShopPayActivity(context: Context, shop_price: String) = context.startMallShopPayActivity(shop_price)

class MallShopPayActivity : MVPBaseActivity<MallShopPayContract.View, MallShopPayPresenter>(), MallShopPayContract.View {
    override fun getLayoutRes(): Int = R.layout.activity_open_mall
    // payType, payName and payLogo are read by the same index in initData, so their orders must
    // match; only as many entries as payName has are used.
    val payType = arrayListOf("money", "wxpay", "alipay")
    var mBanks: BanksBean? = null
    val payName = arrayListOf("余额支付", "微信支付", "支付宝支付")
    val payLogo = arrayListOf(R.drawable.balance,
            R.drawable.weixinzhifu,
            R.drawable.zhifubao,
            R.drawable.yinlian)
    val payList = arrayListOf<MallShopPayTypeBean>()
    val openAdapter = MallShopPayAdapter(payList)
    var shop_price = ""

    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = "确定开店"
    }

    // Bank id sent with every paymentShop call; it stays empty until onBanksData or a popup pick
    // sets it, so balance, WeChat and Alipay payments send it empty.
    var mBankid = ""
    override fun initData() {
        // The extra is copied only when it is present and non-empty; otherwise shop_price keeps
        // its empty default and the price label is left untouched.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(SHOP_PRICE))) {
            val stringExtra = intent.getStringExtra(SHOP_PRICE)
            shop_price = stringExtra
        }
        if (!TextUtils.isEmpty(shop_price)) {
            findViewById<TextView>(R.id.tv_shop_price).text = shop_price + "元/年"
        }

        // Builds one row per payName entry with index 0 preselected, so getCheckPay has a
        // selection even before any tap.
        payName.forEachIndexed { index,
                                 s ->
            payList += MallShopPayTypeBean(payType[index], s, payLogo[index], index == 0)
        }
        with(findViewById<RecyclerView>(R.id.pay_type_recycleview)) {
            layoutManager = LinearLayoutManager(this@MallShopPayActivity)
            adapter = openAdapter
            addItemDecoration(DividerItemDecoration(this@MallShopPayActivity, DividerItemDecoration.VERTICAL))
        }
        // Clears every row before marking the tapped one, which keeps exactly one row selected for
        // getCheckPay.
        openAdapter.setOnItemClickListener { _, _, position ->
            payList.forEach { it.payState = false }
            payList[position].payState = true
            openAdapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.pay_next).setOnClickListener {
            val element = openAdapter.getCheckPay()
            if (TextUtils.equals(element?.paymentType, "money")) {
                // When SET_PPWD is "0", the user is sent to ModifyPayPawActivity with NotPayPaw
                // set and no payment is sent. A negative request code means Android returns no
                // result to onActivityResult.
                if (SET_PPWD == "0") {
                    Toast.makeText(App.sContext, "请先设置支付密码", Toast.LENGTH_SHORT).show()
                    val intent = Intent(this, ModifyPayPawActivity::class.java)
                    intent.putExtra("NotPayPaw", true)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        startActivityForResult(intent, -1, null)
                    } else {
                        startActivityForResult(intent, -1)
                    }
                    return@setOnClickListener
                }
                // The password is typed into a dialog, and the request is sent only from the
                // positive button with whatever text was entered, even empty text.
                val view = layoutInflater.inflate(R.layout.dialog_pay_password, null)
                val text = view.findViewById<View>(R.id.et_pay_password) as EditText

                AlertDialog.Builder(this).setTitle("请输入密码")
                        .setView(view)
                        .setPositiveButton("确定") { _, _ ->
                            KeyboardUtils.hideKeyboard(this, text)
                            mPresenter?.paymentShop(element?.paymentType!!, text.text.toString(), mBankid)
                        }
                        .setNegativeButton("取消", null).create().show()
            }

            // WeChat and Alipay need no password and go straight to the presenter; their order
            // data comes back in onPayData.
            if (TextUtils.equals(element?.paymentType, "wxpay")) {
                mPresenter?.paymentShop(element?.paymentType!!, "", mBankid)
            }

            if (TextUtils.equals(element?.paymentType, "alipay")) {
                mPresenter?.paymentShop(element?.paymentType!!, "", mBankid)
            }

            // For llpay_app, HAS_AUTH must be non-zero; the bank cards are then fetched, and
            // payment starts only when a card is picked in showPopupWindow.
            if (TextUtils.equals(element?.paymentType, "llpay_app")) {
                if (HAS_AUTH == 0) {
                    Toast.makeText(App.sContext, "请先进行身份认证", Toast.LENGTH_SHORT).show()
                    val intent = Intent(this, IdentityAuthActivity::class.java)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        startActivityForResult(intent, -1, null)
                    } else {
                        startActivityForResult(intent, -1)
                    }
                    return@setOnClickListener
                }
                mPresenter?.getBankCard()
            }

        }
    }

    // Gets the presenter's reply under the same payment_type that was sent and starts the matching
    // next step; data is null when the server returned no data.
    override fun onPayData(payment_type: String, data: RechargeBean?) {
        when {
            TextUtils.equals(payment_type, "wxpay") -> {
                // Request code 1102 links the WeChat result to the check in onActivityResult.
                val intent = Intent(this, WXPayEntryActivity::class.java)
                intent.putExtra("WeChartBean", data?.weixin)
                startActivityForResult(intent, 1102)
            }

            TextUtils.equals(payment_type, "llpay_app") -> {
                // The condition is true when data is null, or oid_partner is null or empty; with
                // data = null, null != false gives true. In those cases the SDK is skipped and
                // success handling runs directly.
                if (data?.oid_partner?.isEmpty() != false) {
                    paySucessDialog()
                } else data?.let { llpayAppRepay(data) }
            }

            TextUtils.equals(payment_type, "money") -> {
                // Any non-null reply counts as a finished balance payment; a no-data reply does
                // nothing.
                if (data != null) {
                    paySucessDialog()
                }
            }

            TextUtils.equals("alipay", payment_type) -> {
                // Throws if the reply or its orderStr is missing.
                val alipay_order_str = data?.orderStr!!
                toAliPay(alipay_order_str)
            }
        }
    }

    // Turns the reply into a PayOrder, serializes it to JSON and hands it to MobileSecurePayer
    // along with mLlPayHandler, which receives the outcome.
    fun llpayAppRepay(bean: RechargeBean) {
        //打印订单
        val jsonStringOrder = BaseHelper.toJSONString(constructGesturePayOrder(bean))
        Log.i(RechargeActivity::class.java.simpleName, "no_order=${bean.no_order}")
        //移动支付接口
        val str = MobileSecurePayer().pay(jsonStringOrder, mLlPayHandler, 1, this, false)
        Log.i(RechargeActivity::class.java.simpleName, str.toString() + "")
    }

    // Copies the reply's fields one to one; user_id and flag_modify are converted with toString
    // first.
    fun constructGesturePayOrder(bean: RechargeBean): PayOrder {
        val order = PayOrder()
        order.setOid_partner(bean.oid_partner)
        order.setSign_type(bean.sign_type)
        order.setName_goods(bean.name_goods)
        order.setBusi_partner(bean.busi_partner)
        order.setNo_order(bean.no_order)
        order.setDt_order(bean.dt_order)
        order.setInfo_order(bean.info_order)
        order.setMoney_order(bean.money_order)
        order.setNotify_url(bean.notify_url)
        order.setValid_order(bean.valid_order)
        order.setRisk_item(bean.risk_item)
        order.setUser_id(bean.user_id.toString())
        order.setId_type(bean.id_type)
        order.setId_no(bean.id_no)
        order.setAcct_name(bean.acct_name)
        order.setCard_no(bean.card_no)
        order.setFlag_modify(bean.flag_modify.toString())
        order.setSign(bean.sign)
        return order
    }


    // Created during field initialisation on the activity's thread, so SDK results are handled
    // there. Only messages with what == 1 are parsed; any other message goes straight to the
    // superclass.
    private val mLlPayHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val result = msg.obj as String

            if (msg.what == 1) {
                val jsonObject = BaseHelper.string2JSON(result)
                val retCode = jsonObject.optString("ret_code")
                jsonObject.optString("ret_msg")

                // "0000" starts success handling, "2008" shows the result_pay text, and any other
                // code shows a failure toast.
                when (retCode) {
                    "0000" -> paySucessDialog()

                    "2008" -> {
                        val nRet = jsonObject.optString("result_pay")
                        Toast.makeText(App.sContext, nRet, Toast.LENGTH_SHORT).show()
                    }
                    else -> {
                        Toast.makeText(App.sContext, "支付失败", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            super.handleMessage(msg)
        }
    }

    // payV2 blocks, so it runs on a new thread; its result map is posted to mAliPayHandler.
    fun toAliPay(alipay_order_str: String) {
        val payRunable = Runnable {
            val alipay = PayTask(this@MallShopPayActivity)
            val result = alipay.payV2(alipay_order_str, true)
            val msg = Message()
            msg.obj = result
            mAliPayHandler.sendMessage(msg)
        }

        val payThread = Thread(payRunable)
        payThread.start()
    }

    // Bound to the main looper because its messages come from the Alipay worker thread; msg.obj is
    // the map that payV2 returned.
    private val mAliPayHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: android.os.Message) {
            super.handleMessage(msg)
            @Suppress("UNCHECKED_CAST")
            val result = msg.obj as Map<String, String>
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(result["resultStatus"], "9000")) {
                paySucessDialog()
            } else {
                // A missing or empty resultStatus shows nothing; "8000" and "6001" show the
                // waiting and cancel toasts, and any other value shows the failure toast.
                if (!TextUtils.isEmpty(result["resultStatus"])) {
                    val resultInfo = result["resultStatus"]!!
                    if (TextUtils.equals(resultInfo, "8000")) {
                        Toast.makeText(App.sContext, "等待支付,已订单为准。", Toast.LENGTH_SHORT).show()

                    } else if (TextUtils.equals(resultInfo, "6001")) {
                        Toast.makeText(App.sContext, "取消支付", Toast.LENGTH_SHORT).show()
                    } else {
                        // 其他值判断为支付失败
                        Toast.makeText(App.sContext, "支付失败", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    // Card list for the popup, one row per card showing the bank name and the last number in
    // brackets; onBanksData replaces its data.
    private var mLLPayAdapter = object : BaseQuickAdapter<BanksItem, BaseViewHolder>(R.layout.bank_card_list_item_layout, arrayListOf()) {
        override fun convert(helper: BaseViewHolder?, item: BanksItem?) {
            helper?.setText(com.ttylc.lobby1.R.id.bank_card_id, "${item?.bank_name}(${item?.lastNumber})")
        }
    }

    // The first card's id becomes the default mBankid. If there are cards, the popup opens and its
    // list is filled; otherwise the user is sent to bind a card, with no result expected back.
    override fun onBanksData(data: BanksBean) {
        if (!data.list.isNullOrEmpty()) {
            mBankid = data.list[0].bank_id.toString()
        }
        mBanks = data
        val banks = mBanks?.list
        if (!banks.isNullOrEmpty()) {
            showPopupWindow()
            mLLPayAdapter.replaceData(banks)
        } else {
            Toast.makeText(App.sContext, "请绑定银行卡", Toast.LENGTH_SHORT).show()
            val intent = Intent(this, BankCardActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }

    }

    // Only request code 1102 with RESULT_OK is handled. respCode "00" means success, "01" and "02"
    // show the failure and cancel toasts, and any other value or a missing extra (read as "") does
    // nothing.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (1102 == requestCode && Activity.RESULT_OK == resultCode) {
            val res = data?.getStringExtra("respCode") ?: ""
            when {
                "00" == res -> {
                    paySucessDialog()
                }

                "01" == res -> {
                    Toast.makeText(App.sContext, "支付失败", Toast.LENGTH_SHORT).show()
                }

                "02" == res -> {
                    Toast.makeText(App.sContext, "取消支付", Toast.LENGTH_SHORT).show()
                }

                else -> {
                }
            }
        }
    }

    // Reached after paySucessDialog's shop request. The shop is stored first, so it is saved even
    // when identity auth is still needed and the dialog is skipped.
    override fun getShop(data: ShopDetail?) {
        setMyShopDetail(data)
        if (HAS_AUTH == 0) {
            Toast.makeText(App.sContext, "支付成功,请先进行身份认证", Toast.LENGTH_SHORT).show()
            startIdentityAuthActivityByMall(this)
            return
        }
        val builder = AlertDialog.Builder(this)
        builder.setTitle("提示")
        builder.setMessage("恭喜！已完成开店，快去“商品中心”上传商品吧！")
        builder.setPositiveButton("确定") { _, _ ->
            val intent = Intent(this, GoodsCenterActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }
        builder.setNegativeButton("取消", null)
        builder.create().show()
    }

    // Shows no dialog itself; it requests the shop, and the dialog appears in getShop once the
    // reply arrives.
    fun paySucessDialog() {
        mPresenter?.getShop()
    }

    // Each call creates a new focusable popup below the payment list. The click listener is set
    // again on the shared adapter each time, so it dismisses the latest popup.
    private fun showPopupWindow() {
        //设置一个布局文件contentView
        val contentView = LayoutInflater.from(this).inflate(R.layout.bank_card_list_activity, null)
        //实例化一个PopupWindow对象
        val mPopWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        contentView.findViewById<RecyclerView>(com.ttylc.lobby1.R.id.recyclerview).apply {
            layoutManager = LinearLayoutManager(this@MallShopPayActivity)
            adapter = mLLPayAdapter
        }
        mLLPayAdapter.setOnItemClickListener { _, _, position ->
            mBankid = mLLPayAdapter.data[position].bank_id.toString()
            mPresenter?.paymentShop("llpay_app", "", mBankid)
            mPopWindow.dismiss()
        }

        mPopWindow.isOutsideTouchable = true
        mPopWindow.showAsDropDown(findViewById<RecyclerView>(R.id.pay_type_recycleview))
    }
}

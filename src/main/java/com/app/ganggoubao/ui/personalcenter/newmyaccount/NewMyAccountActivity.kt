/*
 * Account screen that shows the balance and the unsettled total, and sends each button tap to a
 * recharge, withdrawal, Alipay, detail, settlement or order screen. The presenter loads data and
 * reports back through the View callbacks below: initData asks for settlement data once, and
 * onResume asks for account data on every return to the screen. The withdraw and card buttons each
 * fetch fresh user info first. They store it in the shared HAS_AUTH and sUserInfoBean values, then
 * pick a screen from the auth status and whether an Alipay mobile is set.
 */
package com.app.ganggoubao.ui.personalcenter.newmyaccount

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.Account
import com.app.ganggoubao.module.apibean.AccountItem
import com.app.ganggoubao.module.apibean.OrderSettlementData
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.apibean.UserInfoBean
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.ui.personalcenter.identityauth.IdentityAuthActivity
import com.app.ganggoubao.ui.personalcenter.newmyaccount.myaccountorder.MyAccountOrderActivity
import com.app.ganggoubao.ui.personalcenter.newmyaccount.settlement.MyAccountSettlementActivity
import com.app.ganggoubao.ui.personalcenter.newrecharge.NewRechargeActivity
import com.app.ganggoubao.ui.personalcenter.withdraw.alipayinfo.AliPayInfoActivity
import com.app.ganggoubao.ui.personalcenter.withdraw.alipaywithdraw.AlipayWithdrawActivity
import com.app.ganggoubao.ui.personalcenter.withdraw.bindingalipay.BindingAliPayActivity
import com.app.ganggoubao.ui.personalcenter.withdraw.notbinding.NotBindingAliPayActivity
import com.app.ganggoubao.utils.HAS_AUTH
import com.app.ganggoubao.utils.sUserInfoBean as SUserInfoBean
import com.app.ganggoubao.utils.myShopDetail
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.new_my_account_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class NewMyAccountActivity : MVPBaseActivity<NewMyAccountContract.View, NewMyAccountPresenter>(), NewMyAccountContract.View {


    /**
     * Presenter callback that puts settlement_total after a fixed text prefix in the unsettled
     * label.
     */
    override fun onSettlementData(data: OrderSettlementData) {
        tv_settlement.text = "未结算："+data.settlement_total
    }

    /**
     * Page sent to getAccountaData. It starts at 1 and goes up after each successful load, so the
     * first resume asks for page 1 and, if that succeeds, the next resume asks for page 2.
     */
    private var mPage = 1
    override fun onDownSuccessData(refreshState: Int, data: Account) {
        // Only the money field of the response is shown here.
        money.text = data.money
        mPage++
    }

    /**
     * On failure the balance text and mPage stay as they were.
     */
    override fun onDownDefeat(refreshState: Int) {
    }
    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, so the balance is reloaded after a recharge or
        // withdrawal screen closes. The second argument is always 3.
        mPresenter?.getAccountaData(mPage,3)
    }

    override fun getLayoutRes(): Int {
        return R.layout.new_my_account_activity
    }


    override fun initData() {
        // Runs once during setup, with a fixed argument of 1.
        mPresenter?.getSettlementData(1)
    }

    // Opens the given activity with request code -1 and no options
    private inline fun <reified T : Activity> openActivity() {
        val intent = Intent(this, T::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(intent, -1, null)
        } else {
            startActivityForResult(intent, -1)
        }
    }

    override fun initView() {
        // Both settlement views are hidden unless a shop detail exists and the auth status is
        // exactly 100. For example, HAS_AUTH of 0 hides them even when a shop detail exists.
        if (myShopDetail==null||HAS_AUTH != 100 ){
            tv_settlement.visibility= View.GONE
            no_settlement.visibility= View.GONE
        }
        // Tinted status bar below API 23, transparent from API 23 on
        var immersionColor = 0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            immersionColor = R.color.color_b39c9c9c
        } else {
            immersionColor = android.R.color.transparent
        }
        // fitsSystemWindows(false) lets the layout draw under the status bar, which uses alpha 0.2
        // and light icons.
        immersionBar.statusBarColor(immersionColor).statusBarAlpha(0.2f).fitsSystemWindows(false).statusBarDarkFont(false).init()

        withdrawals.onClick {
            // The request runs on the io scheduler and delivers on the main thread, so doOnNext
            // can start activities.
            NetWorkFactory.get()
                    .userinfo(body = BaseRequestBean(data = RequestBean()))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<UserInfoBean>() {
                        override fun doOnNext(data: UserInfoBean?, msg: String) {
                            // If data or has_auth is null, the elvis return leaves the shared
                            // values untouched and opens nothing. Otherwise both shared values are
                            // updated before branching, so the next screen can read the fresh user
                            // info.
                            HAS_AUTH = data?.has_auth ?: return
                            SUserInfoBean = data
                            if (HAS_AUTH != 100) {
                                openActivity<IdentityAuthActivity>()
                            } else {
                                // Alipay counts as bound only when alipay_info exists and its
                                // mobile is non-empty; then the withdrawal screen opens, otherwise
                                // the not-bound screen.
                                if (data?.alipay_info!=null&&!TextUtils.isEmpty(data?.alipay_info!!.mobile)){
                                    openActivity<AlipayWithdrawActivity>()
                                }else{
                                    openActivity<NotBindingAliPayActivity>()
                                }
                            }
                        }

                        // A no-data reply leaves the tap with no visible effect.
                        override fun doOnNoData(msg: String) {
                        }
                    })
        }
        recharge.onClick {
            openActivity<NewRechargeActivity>()
        }

        // Same fetch and auth check as the withdraw button, but a bound account opens the Alipay
        // info screen and an unbound one opens the binding screen.
        card.onClick {
            NetWorkFactory.get()
                    .userinfo(body = BaseRequestBean(data = RequestBean()))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<UserInfoBean>() {
                        override fun doOnNext(data: UserInfoBean?, msg: String) {
                            HAS_AUTH = data?.has_auth ?: return
                            SUserInfoBean = data
                            if (HAS_AUTH != 100) {
                                openActivity<IdentityAuthActivity>()
                            } else {
                                if (data?.alipay_info!=null&&!TextUtils.isEmpty(data?.alipay_info!!.mobile)){
                                    openActivity<AliPayInfoActivity>()
                                }else{
                                    openActivity<BindingAliPayActivity>()
                                }
                            }
                        }

                        override fun doOnNoData(msg: String) {
                        }
                    })

        }

        BackBtn.onClick { finish() }

        detial.onClick {
            openActivity<NewMyAccountDetailActivity>()
        }
        no_settlement.onClick {
            openActivity<MyAccountSettlementActivity>()
        }
        civ_order.onClick {
            openActivity<MyAccountOrderActivity>()
        }
    }

    /**
     * Row adapter that starts with an empty list and binds remark, create_time and change_money
     * into my_account_item views. A null item gives null texts.
     */
    private val mAdapter =
        object:BaseQuickAdapter<AccountItem,BaseViewHolder>(R.layout.my_account_item,ArrayList<AccountItem>()){
            override fun convert(helper: BaseViewHolder?, item: AccountItem?) {
                helper?.setText(R.id.remark,item?.remark)
                helper?.setText(R.id.create_time,item?.create_time)
                helper?.setText(R.id.change_money,item?.change_money)
            }

        }
}

/*
 * Shows the account balance and a paged list of account entries, and gates the withdraw and
 * recharge buttons. initView wires the list, the refresh layout and the buttons, and initData asks
 * the presenter for the first page. The presenter answers through onDownSuccessData or
 * onDownDefeat, which fill the adapter and stop the refresh or load-more spinner. mPage is shared
 * between these callbacks and the refresh listeners: a pull-down resets it to 1 and every
 * successful response advances it. Both money buttons first check HAS_AUTH, then fetch the bank
 * list and open the money screen only when a card exists, otherwise the bank card screen.
 */
package com.app.ganggoubao.ui.personalcenter.myaccount

import android.content.Intent
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.DOWN_REFRESH
import com.app.ganggoubao.module.LOAD_REFRESH
import com.app.ganggoubao.module.apibean.Account
import com.app.ganggoubao.module.apibean.AccountItem
import com.app.ganggoubao.module.apibean.BanksBean
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.ui.personalcenter.bankcard.BankCardActivity
import com.app.ganggoubao.ui.personalcenter.myauthentication.MyAuthenticationActivity
import com.app.ganggoubao.ui.personalcenter.recharge.RechargeActivity
import com.app.ganggoubao.ui.personalcenter.withdrawals.WithdrawalsActivity
import com.app.ganggoubao.utils.HAS_AUTH
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk25.coroutines.onClick

class MyAccountActivity : MVPBaseActivity<MyAccountContract.View, MyAccountPresenter>(), MyAccountContract.View {

    /**
     * Next page to request. After a pull-down of page 1 succeeds it is 2, so the next load-more
     * asks for page 2.
     */
    private var mPage: Int = 1
    /**
     * Starts with no rows. Each row is bound from one AccountItem, and a null helper skips the
     * binding entirely.
     */
    private val mAdapter = object : BaseQuickAdapter<AccountItem, BaseViewHolder>(R.layout.my_account_item, mutableListOf()) {
        override fun convert(helper: BaseViewHolder?, item: AccountItem?) {
            helper?.setText(R.id.remark, item?.remark)
            helper?.setText(com.ttylc.lobby1.R.id.create_time, item?.create_time)
            helper?.setText(R.id.change_money, item?.change_money)
            }
        }


    /**
     * refreshState is the value that was passed to the presenter. The balance text is updated on
     * every successful response, whether it came from a refresh or a load-more.
     */
    override fun onDownSuccessData(refreshState: Int, data: Account) {
        val mMoneyTextView = find<TextView>(R.id.money)
        mMoneyTextView.text=data.money
        if (refreshState == DOWN_REFRESH) {
            find<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            // A refresh replaces the rows, but a null list keeps the old rows; a load-more appends
            // its rows and treats a null list as empty.
            data.list?.let { mAdapter.replaceData(it) }
        } else {
            find<SmartRefreshLayout>(R.id.refresh).finishLoadmore()
            mAdapter.addData(data.list?:mutableListOf())
        }
        // Advanced even when the page comes back empty, so each load-more moves one page further.
        mPage++
    }

    /**
     * On failure mPage is left unchanged, so the next attempt asks for the same page again; only
     * the spinner matching the request is stopped.
     */
    override fun onDownDefeat(refreshState: Int) {
        if (refreshState == DOWN_REFRESH) {
            find<SmartRefreshLayout>(R.id.refresh).finishRefresh()
        } else {
            find<SmartRefreshLayout>(R.id.refresh).finishLoadmore()
        }
    }

    override fun getLayoutRes(): Int = R.layout.my_account_activity

    override fun initData() {
        mPresenter?.getAccountaData(mPage,3)
    }

    override fun initView() {
        // The status bar colour is chosen by API level: below 23 a tinted colour, otherwise
        // transparent. Both use 0.2 alpha and light icons, and content is drawn under the bar.
        var statusBarColor=0

            if (Build.VERSION.SDK_INT < 23) {
                statusBarColor = R.color.color_b39c9c9c
            } else {
                statusBarColor = android.R.color.transparent
            }


        immersionBar.statusBarColor(statusBarColor).statusBarAlpha(0.2f).fitsSystemWindows(false)
                .statusBarDarkFont(false).init()


        find<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)
        find<RecyclerView>(R.id.recyclerview).adapter = mAdapter
        find<TextView>(R.id.withdrawals).onClick {


            // When HAS_AUTH is 0 the user gets a short toast and the authentication screen, and no
            // bank request is sent.
            if(HAS_AUTH==0){
                Toast.makeText(App.sContext, "请先进行身份认证", Toast.LENGTH_SHORT).show()
                val intent = Intent(this@MyAccountActivity, MyAuthenticationActivity ::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // A negative request code means Android delivers no result back to this
                    // activity, so this behaves like a plain start.
                    startActivityForResult(intent, -1, null)
                } else {
                    startActivityForResult(intent, -1)
                }

            }else{
                // The bank list decides where to go next. A null body leads nowhere.
                val observer=object : BaseObserver<BanksBean>() {

                    override fun doOnNext(data: BanksBean?, msg: String) {
                        data?.let {

                            // With a bank card on file go straight on, otherwise add a card first
                            if(it.list.isNotEmpty()) {
                                val intent = Intent(this@MyAccountActivity, WithdrawalsActivity ::class.java)
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    startActivityForResult(intent, -1, null)
                                } else {
                                    startActivityForResult(intent, -1)
                                }
                            }else{
                                val intent = Intent(this@MyAccountActivity, BankCardActivity ::class.java)
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    startActivityForResult(intent, -1, null)
                                } else {
                                    startActivityForResult(intent, -1)
                                }
                            }
                        }}


                    override fun doOnNoData(msg: String) {

                    }
                }

                val banksObservable=NetWorkFactory.get().banks(body = BaseRequestBean(data = RequestBean()))

                // The request runs on the IO scheduler and the observer runs on the main thread,
                // so navigation happens on the UI thread. A new request is sent on every tap.
                banksObservable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(observer)

            }



        }
        // Same gate as the withdrawals button, but a card on file opens the recharge screen
        // instead.
        find<TextView>(R.id.recharge).onClick {


            if(HAS_AUTH==0){
                Toast.makeText(App.sContext, "请先进行身份认证", Toast.LENGTH_SHORT).show()
                val intent = Intent(this@MyAccountActivity, MyAuthenticationActivity ::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startActivityForResult(intent, -1, null)
                } else {
                    startActivityForResult(intent, -1)
                }

            }else{
                val observer=object : BaseObserver<BanksBean>() {

                    override fun doOnNext(data: BanksBean?, msg: String) {
                        data?.let {

                            // A non-empty list means a card is on file.
                            if(it.list.isNotEmpty()) {
                                val intent = Intent(this@MyAccountActivity, RechargeActivity ::class.java)
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    startActivityForResult(intent, -1, null)
                                } else {
                                    startActivityForResult(intent, -1)
                                }
                            }else{
                                val intent = Intent(this@MyAccountActivity, BankCardActivity ::class.java)
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    startActivityForResult(intent, -1, null)
                                } else {
                                    startActivityForResult(intent, -1)
                                }
                            }
                        }}


                    override fun doOnNoData(msg: String) {

                    }
                }

                val banksObservable=NetWorkFactory.get().banks(body = BaseRequestBean(data = RequestBean()))

                banksObservable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(observer)

            }



        }
        find<ImageView>(R.id.BackBtn).onClick {
            finish()
        }

        // Pull-down and load-more both go through the presenter and end in the two callbacks
        // above.
        find<SmartRefreshLayout>(R.id.refresh).run {
            setOnLoadmoreListener(object : OnLoadmoreListener {
                override fun onLoadmore(refreshLayout: RefreshLayout?) {
                    // Uses the current mPage, which already points one page past the last page
                    // shown.
                    mPresenter?.getAccountaData(mPage,LOAD_REFRESH)
                }

            })
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout?) {
                    // Reset before the call so the refresh fetches the first page. The success
                    // callback then moves it to 2.
                    mPage=1
                    mPresenter?.getAccountaData(mPage,DOWN_REFRESH)
                }

            })

        }
    }

}

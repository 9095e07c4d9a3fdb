/*
 * Shows bank cards in a list, lets a tap on a card delete it after a confirmation alert, and opens
 * BankCardActivity to add a new card. getBankCard fetches the card list and replaces the adapter's
 * contents. It runs once in initView and again after each successful deletion, so the list follows
 * the server's state after every change. All network calls subscribe on an IO thread and deliver
 * results on the main thread, where the adapter is updated.
 */
package com.app.ganggoubao.ui.personalcenter.bankcard

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.base.BaseActivity
import com.app.ganggoubao.module.apibean.BanksBean
import com.app.ganggoubao.module.apibean.BanksItem
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.apibean.RequestRemoveBankCard
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.add_bank_card_activity.*
import org.jetbrains.anko.alert
import org.jetbrains.anko.sdk25.coroutines.onClick

class AddBankCardActivity : BaseActivity() {
    /**
     * Starts with an empty list; getBankCard fills it through replaceData.
     */
    private val mAdapter = object : BaseQuickAdapter<BanksItem, BaseViewHolder>(
            R.layout.bank_card_item_layout, arrayListOf()) {
        override fun convert(helper: BaseViewHolder?, item: BanksItem?) {
            helper?.setText(com.ttylc.lobby1.R.id.bank_card_name, item?.bank_name)
            // Shows three masked star groups followed by lastNumber; for example, a lastNumber of
            // 1234 renders as the three star groups and then 1234.
            helper?.setText(R.id.bank_card_number, "****    ****    ****    ${item?.lastNumber}")
        }
    }

    override fun initView() {
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter
        getBankCard()
        Add_Bank_card_btn.onClick {
            val intent = Intent(this@AddBankCardActivity, BankCardActivity::class.java)
            val options: Bundle? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // A negative request code means no result comes back to this screen, and the
                // finish call below closes it right after the launch.
                startActivityForResult(intent, -1, options)
            } else {
                startActivityForResult(intent, -1)
            }
            finish()
        }
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                // The card id is read from the tapped position before the alert opens, so the
                // delete request targets the card shown at tap time.
                val bank_id = mAdapter.data[i].bank_id
                alert("是否删除银行卡") {
                    positiveButton(android.R.string.ok) {
                        it.dismiss()
                        val observable = NetWorkFactory.get().removeBank(body = BaseRequestBean(data = RequestRemoveBankCard(bank_id)))
                        val observer = object : BaseObserver<Any>() {
                            override fun doOnNext(data: Any?, msg: String) {
                                Toast.makeText(App.sContext, "删除银行卡成功", Toast.LENGTH_SHORT).show()
                                // Reloading after the deletion makes the removed card disappear
                                // from the list; the doOnNoData path triggers no reload.
                                getBankCard()
                            }

                            override fun doOnNoData(msg: String) {

                            }
                        }
                        observable.subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(observer)
                    }
                }.show()
            }
        })
    }

    fun getBankCard() {
        val observable = NetWorkFactory.get().banks(body = BaseRequestBean(data = RequestBean()))
        val observer = object : BaseObserver<BanksBean>() {
            override fun doOnNext(data: BanksBean?, msg: String) {
                // A null payload leaves the current list untouched.
                if (data == null) {
                    return
                }
                if (!data.list.isEmpty()) {
                    mAdapter.replaceData(data.list)
                } else {
                    // An empty list still replaces the data, so deleting the last card clears the
                    // rows instead of keeping stale ones.
                    mAdapter.replaceData(arrayListOf())
                }
            }

            override fun doOnNoData(msg: String) {

            }
        }
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    override fun getLayoutRes(): Int = R.layout.add_bank_card_activity

    override fun initData() {
    }
}

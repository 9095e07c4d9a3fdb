/*
 * Shows an invoice request for one recharge and sends it to the server. The "Type" extra picks
 * between the personal and company fields, and the serialized "data" extra supplies the values.
 * The confirm tap posts recharge_id and the type through saveInvoiceInfo. On success it shows a
 * toast and closes the screen.
 */
package com.app.ganggoubao.ui.business.invoiceinfo

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.base.BaseActivity
import com.app.ganggoubao.module.apibean.invoiceInfo
import com.app.ganggoubao.module.apibean.saveInvoiceInfo
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.widget.CommonItemView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 申请发票
 */
class SqInvoiceInfoActivity : BaseActivity() {
    /**
     * Null if the starting intent has no "Type" extra.
     */
    private val mType by lazy { intent.getStringExtra("Type") }
    override fun getLayoutRes(): Int = R.layout.sq_invoice_info_activity

    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = "申请发票"
        // Only "1" hides real_name. Any other value, including null, hides the qiye block.
        if (mType == "1") {
            findViewById<CommonItemView>(R.id.real_name).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.qiye).visibility = View.GONE
        }
        // A missing extra gives null, and then every field falls back to "". An extra of another
        // type would throw ClassCastException.
        val mInvoice = intent.getSerializableExtra("data") as invoiceInfo?
        recharge_id = mInvoice?.recharge_id ?: ""
        findViewById<CommonItemView>(R.id.amount).setContent(mInvoice?.amount ?: "")
        // This checks "2", while the hiding above checks "1". With a type such as "3", the company
        // fields are filled even though their block is hidden.
        if (mType == "2") {
            findViewById<CommonItemView>(R.id.real_name).setContent(mInvoice?.info?.real_name
                    ?: "")
        } else {
            findViewById<CommonItemView>(R.id.company_name).setContent(mInvoice?.info?.company_name
                    ?: "")
            findViewById<CommonItemView>(R.id.code).setContent(mInvoice?.info?.code
                    ?: "")
            findViewById<CommonItemView>(R.id.register_address).setContent(mInvoice?.info?.register_address
                    ?: "")
            findViewById<CommonItemView>(R.id.register_phone).setContent(mInvoice?.info?.register_phone
                    ?: "")
            findViewById<CommonItemView>(R.id.bank_name).setContent(mInvoice?.info?.bank_name
                    ?: "")
            findViewById<CommonItemView>(R.id.bank_account).setContent(mInvoice?.info?.bank_account
                    ?: "")
        }

        findViewById<TextView>(R.id.qrsq).onClick {
            // The request runs on the io scheduler, and the result comes back on the main thread
            // so the Toast and finish can touch the UI.
            NetWorkFactory.get().saveInvoiceInfo(body = BaseRequestBean(data = saveInvoiceInfo(recharge_id, mType)))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<Any>() {
                        override fun doOnNext(data: Any?, msg: String) {
                            Toast.makeText(App.sContext, "申请成功", Toast.LENGTH_SHORT).show()
                            // The qualifier is needed because this here would refer to the
                            // anonymous observer.
                            this@SqInvoiceInfoActivity.finish()
                        }

                        // When the server returns no data, nothing happens and the screen stays
                        // open.
                        override fun doOnNoData(msg: String) {

                        }
                    })
        }
    }

    override fun initData() {

    }

    /**
     * Assigned in initView before any tap can read it. It stays "" if the invoice extra is
     * missing.
     */
    var recharge_id: String = ""
}

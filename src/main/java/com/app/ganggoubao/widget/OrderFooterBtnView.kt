/*
 * A footer bar of two buttons, each sending the current project id to a backend call through
 * NetWorkFactory and handling the reply on the main thread. The first button checks whether an
 * offer is possible. Depending on the reply it shows OrderQuoteDialog, shows a toast, or calls
 * offer(), which confirms the offer and opens QuoteInfoActivity. The second button fetches contact
 * data and either shows OrderContactDialog or opens the phone dialer. setProjectId should be
 * called before any click, because both requests read mProjectId at click time.
 */
package com.app.ganggoubao.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast

import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.module.apibean.Contact
import com.app.ganggoubao.module.apibean.GetOffer
import com.app.ganggoubao.module.apibean.RequestConfirmOffer
import com.app.ganggoubao.module.apibean.RequestgetProject
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.base.HttpBaseBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.ui.business.fragment.QuoteInfoActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.sdk25.coroutines.onClick

class OrderFooterBtnView : LinearLayout {
    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    /**
     * Starts empty, so a click before setProjectId sends an empty project id.
     */
    private var mProjectId: String = ""
    private fun initView() {
        // Inflating with this view as the root attaches the layout's children directly, which lets
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.order_footer_btn, this)
        val flBaojia: FrameLayout = findViewById(R.id.fl_baojia)
        flBaojia.onClick {
            val observer = object : BaseObserver<GetOffer>() {
                override fun onNext(t: HttpBaseBean<out GetOffer>) {
                    super.onNext(t)
                    // Codes 100 and 90 are answered with the quote dialog instead of a toast
                    if (t.code == 100 || t.code == 90) {
                        // The dialog needs an Activity; with any other Context nothing is shown,
                        // and the method still returns early.
                        if (this@OrderFooterBtnView.context is Activity) {
                            OrderQuoteDialog(this@OrderFooterBtnView.context as Activity, t.code).show()
                        }
                        return
                    }

                    // Any other code that is not 200 shows its message, but only when the message
                    // is non-empty; a 200 reply falls through silently.
                    if (t.code != 200 && !TextUtils.isEmpty(t.msg)) {
                        Toast.makeText(App.getSContext(), t.msg, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun doOnNoData(msg: String) {
                }

                override fun isShowMsg(): Boolean {
                    return false
                }

                override fun doOnNext(data: GetOffer?, msg: String) {
                    // Example: offer_id "42" calls offer(42), and "0" shows the cannot-quote
                    // toast. Null data, or an empty offer_id, does nothing.
                    if (data != null && !TextUtils.isEmpty(data.offer_id) && !TextUtils.equals(
                            data.offer_id,
                            "0"
                        )
                    ) {
                        offer(data.offer_id!!.toInt())
                    }
                    else if (TextUtils.equals(
                            data?.offer_id,
                            "0"
                        )
                    ) {
                        Toast.makeText(App.getSContext(), "无法报价", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            // Work runs on the io scheduler and results arrive on the main thread, so the observer
            // can show dialogs and toasts directly.
            NetWorkFactory.get().checkProjectOffer(
                body = BaseRequestBean(
                    data = RequestgetProject(
                        mProjectId
                    )
                )
            ).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
        }

        val flLianxi: FrameLayout = findViewById(R.id.fl_lianxi)
        flLianxi.onClick {
            val observer = object : BaseObserver<Contact>() {
                override fun doOnNext(data: Contact?, msg: String) {
                    if (data != null) {
                        // A status other than 1 shows the contact dialog; status 1 opens the
                        // dialer instead.
                        if (data.status != 1) {
                            OrderContactDialog(this@OrderFooterBtnView.context, data, mProjectId).show()
                        } else {
                            // A null mobile skips dialing without any feedback.
                            data.mobile?.let { mobile ->
                                val intent = Intent()
                                // ACTION_DIAL only opens the dialer with the number filled in,
                                // e.g. "tel:123"; it does not place the call itself.
                                intent.action = Intent.ACTION_DIAL
                                intent.data = Uri.parse("tel:$mobile")
                                this@OrderFooterBtnView.context.startActivity(intent)
                            }
                        }
                    }
                }

                override fun doOnNoData(msg: String) {
                }

            }
            NetWorkFactory.get().getProjectContact(
                body = BaseRequestBean(
                    data = RequestgetProject(
                        mProjectId
                    )
                )
            ).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribe(observer)
        }
    }


    /**
     * Confirms the given offer id and opens the quote screen with the details the server returns;
     * the offer-check reply calls it with the parsed offer_id.
     */
    fun offer(offer_id: Int) {
        val observable = NetWorkFactory.get().offer(
            body = BaseRequestBean(data = RequestConfirmOffer(offer_id))
        ).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val observer = object : BaseObserver<GetOffer>() {
            override fun doOnNoData(msg: String) {

            }

            override fun doOnNext(data: GetOffer?, msg: String) {
                // deadline is parsed and divided by 1000, so "86400000" becomes 86400. Quantity
                // and unit are joined, e.g. 5 and "t" give "5t". Each !! throws
                // NullPointerException if that field is absent.
                QuoteInfoActivity.launch(
                    context,
                    data?.offer_id!!, Integer.parseInt(data?.deadline) / 1000, data?.unit_name!!,
                    "${data?.quantity}${data?.unit}", data?.quantity!!
                )
            }
        }
        observable.subscribe(observer)
    }

    /**
     * Only stores the id; no request is made until a button is clicked.
     */
    fun setProjectId(project_id: String) {
        this.mProjectId = project_id
    }
}

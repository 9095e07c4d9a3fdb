/*
 * Shows an invoice-details form whose layout depends on the TYPE argument. It loads saved values
 * from the server and lets the user save them or go on to request an invoice. When the view is
 * created, initView sets visibility and wires the save and sqfp buttons, then initData fetches the
 * stored record and fills the inputs. Type "1" works with six inputs, company_name through
 * bank_account, and other types work with the single name input. Every network call runs on the io
 * scheduler and delivers its result on the main thread, where the inputs are read or written
 * through findViewById.
 */
package com.app.ganggoubao.ui.business.invoiceinfo

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.base.BaseFragment
import com.app.ganggoubao.module.apibean.Info
import com.app.ganggoubao.module.apibean.RequstType
import com.app.ganggoubao.module.apibean.RequstsaveUserInvoice
import com.app.ganggoubao.module.apibean.invoiceInfo
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.widget.CommonItemView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.sdk25.coroutines.onClick

class InvoiceInfoFragment : BaseFragment() {

    companion object {

        /**
         * Putting the type in the arguments keeps it across fragment recreation, and the lazy
         * mType reads it back under the same "TYPE" key.
         */
        fun newInstance(type: String): InvoiceInfoFragment {
            val fragment = InvoiceInfoFragment()
            val bundel = Bundle()
            bundel.putString("TYPE", type)
            fragment.arguments = bundel
            return fragment

        }
    }

    /**
     * This is read once, on first access. It is null when the fragment was not built by
     * newInstance, and then each mType!! below throws.
     */
    private val mType: String? by lazy { arguments?.getString("TYPE") }
    override fun getLayoutRes(): Int {
        return R.layout.invoice_info_fragment
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    /**
     * Loads the stored record for mType through userInvoice. Each input is looked up again inside
     * the callback because the callback runs later, on the main thread.
     */
    private fun initData() {
        NetWorkFactory
            .get()
            .userInvoice(body = BaseRequestBean(data = RequstType(mType!!)))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Info>() {
                // A response that arrives after the view is destroyed is ignored. Null fields
                // become empty strings, so a missing record clears the inputs.
                override fun doOnNext(data: Info?, msg: String) {
                    if (view == null) return
                    // Type "1" fills the six company inputs. Every other type, not only "2", fills
                    // just the name input, from real_name.
                    if (mType == "1") {
                        view!!.findViewById<CommonItemView>(R.id.company_name).setInput(data?.company_name?:"")
                        view!!.findViewById<CommonItemView>(R.id.code).setInput(data?.code?:"")
                        view!!.findViewById<CommonItemView>(R.id.register_address).setInput(data?.register_address?:"")
                        view!!.findViewById<CommonItemView>(R.id.register_phone).setInput(data?.register_phone?:"")
                        view!!.findViewById<CommonItemView>(R.id.bank_name).setInput(data?.bank_name?:"")
                        view!!.findViewById<CommonItemView>(R.id.bank_account).setInput(data?.bank_account?:"")
                    } else {
                        view!!.findViewById<CommonItemView>(R.id.name).setInput(data?.real_name ?:"")
                    }
                }

                // A no-data response leaves the inputs as they are.
                override fun doOnNoData(msg: String) {
                }
            })

    }

    private fun initView() {
        // Both inputs get this setting for every type, before visibility is decided.
        view!!.findViewById<CommonItemView>(R.id.bank_account).setNumType()
        view!!.findViewById<CommonItemView>(R.id.register_phone).setNumType()
        // Only "1" and "2" change visibility. Any other value leaves both the name input and the
        // qiye block shown.
        when (mType) {
            "1" -> {
                view!!.findViewById<CommonItemView>(R.id.name).visibility = View.GONE
            }
            "2" -> {
                view!!.findViewById<LinearLayout>(R.id.qiye).visibility = View.GONE
            }
        }
        view!!.findViewById<TextView>(R.id.save).onClick {
            if (mType == "1") {
                // For type "1", the save button checks only lengths. For example, a 14-character
                // code shows a toast and stops, while 15 characters pass; bank_account needs at
                // least 8 in the same way. Empty inputs also fail here, since their length is 0.
                if (view!!.findViewById<CommonItemView>(R.id.code).input.length < 15) {
                    Toast.makeText(App.sContext, "纳税人识别码位数不够", Toast.LENGTH_SHORT).show()
                    return@onClick
                }
                if (view!!.findViewById<CommonItemView>(R.id.bank_account).input.length < 8) {
                    Toast.makeText(App.sContext, "银行账户位数不够", Toast.LENGTH_SHORT).show()
                    return@onClick
                }
            }
            // Sends all seven inputs whatever the type, so hidden inputs go out with whatever text
            // they hold. Success only shows a toast and changes nothing on screen.
            NetWorkFactory
                .get()
                .saveUserInvoice(body = BaseRequestBean(
                    data = RequstsaveUserInvoice(
                        type = mType!!,
                        company_name = view!!.findViewById<CommonItemView>(R.id.company_name).input,
                        code = view!!.findViewById<CommonItemView>(
                            R.id.code
                        ).input,
                        register_address = view!!.findViewById<CommonItemView>(
                            R.id.register_address
                        ).input,
                        register_phone = view!!.findViewById<CommonItemView>(
                            R.id.register_phone
                        ).input,
                        bank_name = view!!.findViewById<CommonItemView>(
                            R.id.bank_name
                        ).input,
                        bank_account = view!!.findViewById<CommonItemView>(
                            R.id.bank_account
                        ).input,
                        real_name = view!!.findViewById<CommonItemView>(R.id.name).input
                    )
                ))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNext(data: Any?, msg: String) {
                        Toast.makeText(App.sContext, "发票信息保存成功", Toast.LENGTH_SHORT).show()
                    }

                    override fun doOnNoData(msg: String) {
                    }
                })
        }
        // Unlike save, this first checks each required input for emptiness and then applies the
        // same 15 and 8 minimums. Types other than "1" need only a non-empty name. It does not
        // save the form; it asks invoiceInfo about the type and hands the response to
        // SqInvoiceInfoActivity.
        view!!.findViewById<TextView>(R.id.sqfp).onClick {
            if (mType == "1") {
                if (view!!.findViewById<CommonItemView>(R.id.company_name).input.isNullOrEmpty()) {
                    Toast.makeText(App.sContext, "数据未填写完", Toast.LENGTH_SHORT).show()
                    return@onClick
                }
                if (view!!.findViewById<CommonItemView>(R.id.code).input.isNullOrEmpty()) {
                    Toast.makeText(App.sContext, "数据未填写完", Toast.LENGTH_SHORT).show()
                    return@onClick
                }
                if (view!!.findViewById<CommonItemView>(R.id.register_address).input.isNullOrEmpty()) {
                    Toast.makeText(App.sContext, "数据未填写完", Toast.LENGTH_SHORT).show()
                    return@onClick
                }
                if (view!!.findViewById<CommonItemView>(R.id.register_phone).input.isNullOrEmpty()) {
                    Toast.makeText(App.sContext, "数据未填写完", Toast.LENGTH_SHORT).show()
                    return@onClick
                }
                if (view!!.findViewById<CommonItemView>(R.id.bank_name).input.isNullOrEmpty()) {
                    Toast.makeText(App.sContext, "数据未填写完", Toast.LENGTH_SHORT).show()
                    return@onClick
                }
                if (view!!.findViewById<CommonItemView>(R.id.bank_account).input.isNullOrEmpty()) {
                    Toast.makeText(App.sContext, "数据未填写完", Toast.LENGTH_SHORT).show()
                    return@onClick
                }
                if (view!!.findViewById<CommonItemView>(R.id.code).input.length < 15) {
                    Toast.makeText(App.sContext, "纳税人识别码位数不够", Toast.LENGTH_SHORT).show()
                    return@onClick
                }
                if (view!!.findViewById<CommonItemView>(R.id.bank_account).input.length < 8) {
                    Toast.makeText(App.sContext, "银行账户位数不够", Toast.LENGTH_SHORT).show()
                    return@onClick
                }
            } else {
                if (view!!.findViewById<CommonItemView>(R.id.name).input.isNullOrEmpty()) {
                    Toast.makeText(App.sContext, "数据未填写完", Toast.LENGTH_SHORT).show()
                    return@onClick
                }
            }
            NetWorkFactory
                .get()
                .invoiceInfo(body = BaseRequestBean(data = RequstType(mType!!)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<invoiceInfo>() {
                    override fun doOnNext(data: invoiceInfo?, msg: String) {
                        // A null response, or one without amount, counts as nothing to apply for.
                        // It shows a toast instead of opening the next screen.
                        if (data?.amount != null) {
                            // The local copy lets the null check smart-cast. It also skips the
                            // launch if the fragment is detached by the time the response arrives.
                            val activity = activity
                            if (activity != null) {
                                val intent = Intent(activity, SqInvoiceInfoActivity::class.java)
                                intent.putExtra("Type", mType)
                                // The whole invoiceInfo object goes in as an extra, so the
                                // putExtra overload used here needs it to be Serializable or
                                // Parcelable.
                                intent.putExtra("data", data)
                                // Both branches launch the same way; the overload with a null
                                // options bundle exists only from API 16. With a negative request
                                // code Android returns no result, so onActivityResult is not
                                // called for this launch.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    activity.startActivityForResult(intent, -1, null)
                                } else {
                                    activity.startActivityForResult(intent, -1)
                                }
                            }

                        } else Toast.makeText(App.sContext, "暂无可申请发票信息", Toast.LENGTH_SHORT).show()
                    }

                    override fun doOnNoData(msg: String) {
                    }
                })
        }
    }

}

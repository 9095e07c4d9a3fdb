/*
 * Shows one value-added service order. onResume asks the presenter for the order whose id came in
 * the launching Intent, and onSuccessData fills the layout's views from the returned
 * IncrementDetail. The status code picks the label, and only status "1" shows a button that opens
 * IncrementPayActivity with the order's item, id and price text.
 */
package com.app.ganggoubao.ui.personalcenter.valueservicedetail

import android.content.Intent
import android.os.Build
import android.view.View
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.IncrementDetail
import com.app.ganggoubao.ui.IncrementPayActivity
import kotlinx.android.synthetic.main.value_server_detail.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import java.text.SimpleDateFormat
import java.util.Locale

class ValueServiceDetailActivity: MVPBaseActivity<ValueServiceDetailContract.View, ValueServiceDetailPresenter>(),ValueServiceDetailContract.View{
    val format=SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    /**
     * Read from the Intent extra "id" on first use and kept for the activity's lifetime.
     */
    private val id by lazy {
        intent.getStringExtra("id")
    }

    override fun onSuccessData(data: IncrementDetail) {

        try{
            // Hidden before the status switch so that a reload whose status is no longer "1" does
            // not leave an old pay button showing.
            topay.visibility=View.GONE
            server_project.text=data.service_name
            remake.text=data.remarks
            tv_time.text=data.create_time
            // E.g. an offer of 200 is shown as "200  元", the same text later passed to the pay
            // page.
            price.text=data.offer.toString()+"  元"
            // status is compared as text, so a numeric 2 and a string "2" take the same branch;
            // codes outside 0 to 3 leave pay_type as it was.
            when(data.status.toString()){
                "0"->
                {
                    pay_type.text="待审核"
                }
                "1"->{
                    pay_type.text="待支付"
                    topay.visibility=View.VISIBLE
                    topay.onClick {
                        // opens the payment page for this service order
                        val intent = Intent(this@ValueServiceDetailActivity, IncrementPayActivity::class.java).apply {
                            putExtra("service_item", data.service_item)
                            putExtra("id", data.id)
                            putExtra("pay_text", data.offer.toString()+"  元")
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // With a negative request code Android delivers no result back to this
                            // activity; the screen refreshes through onResume instead.
                            startActivityForResult(intent, -1, null)
                        } else {
                            startActivityForResult(intent, -1)
                        }
                    }
                }
                "2"->{
                    pay_type.text="服务中"
                }
                "3"-> {
                    pay_type.text="已完成"
                }


            }
        }catch (e:Exception){}
    }

    override fun getLayoutRes(): Int
        = R.layout.value_server_detail

    override fun initData() {

    }
    override fun initView() {
        toolbar_title.text="增值服务"
    }
    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only at creation, so coming back from the pay page reloads the
        // order and its status.
        mPresenter?.getIncrementDetail(id)

    }

}

/*
 * Menu screen whose three images and one text view each open another screen. initView sets the
 * title and sends all four clicks to onClick, which picks the target by view id. This screen makes
 * no presenter calls.
 */
package com.app.ganggoubao.ui.personal.home.moneymake

import android.content.Intent
import android.os.Build
import android.view.View

import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.ui.business.cityunite.CityUniteActivity
import com.app.ganggoubao.ui.personal.home.moneymake.investment.startInvestmentActivity
import com.app.ganggoubao.ui.personal.releaseorder.releaseorder.ReleaseOrderActivity
import com.app.ganggoubao.ui.personalcenter.myinvitation.MyInvitationActivity
import com.ttylc.lobby1.R
import kotlinx.android.synthetic.main.activity_money_make.*

class MoneyMakeActivity : MVPBaseActivity<MoneyMakeContract.View,MoneyMakePresenter>(),MoneyMakeContract.View, View.OnClickListener {
    override fun getLayoutRes(): Int {
        return com.app.ganggoubao.R.layout.activity_money_make
    }

    // Because the activity itself is the listener, every click lands in onClick. A view left out
    // here never reaches its branch there.
    override fun initView() {
        toolbar_title.text="我要赚钱"
        iv_caigou.setOnClickListener(this)
        iv_yaoqing.setOnClickListener(this)
        iv_jiameng.setOnClickListener(this)
        tv_investment.setOnClickListener(this)

    }

    override fun initData() {

    }

    // A null view, or any id not listed, matches no branch and does nothing.
    override fun onClick(v: View?) {
        when (v?.id){
            R.id.iv_caigou -> {
                val intent = Intent(this, ReleaseOrderActivity::class.java)
                // The overload that takes an options Bundle exists from API 16 on, so older
                // devices use the two-argument call. Both pass request code -1, and a negative
                // code yields no onActivityResult callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startActivityForResult(intent, -1, null)
                } else {
                    startActivityForResult(intent, -1)
                }
            }
            R.id.iv_yaoqing -> {
                val intent = Intent(this, MyInvitationActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startActivityForResult(intent, -1, null)
                } else {
                    startActivityForResult(intent, -1)
                }
            }
            R.id.iv_jiameng -> {
                val intent = Intent(this, CityUniteActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startActivityForResult(intent, -1, null)
                } else {
                    startActivityForResult(intent, -1)
                }
            }
            // Opens InvestmentActivity with type 2, one of the three list kinds that screen
            // handles.
            R.id.tv_investment->{
                startInvestmentActivity(this,2)
            }
        }
    }

}

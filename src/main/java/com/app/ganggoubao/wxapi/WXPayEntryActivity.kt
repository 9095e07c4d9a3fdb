package com.app.ganggoubao.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.app.ganggoubao.module.apibean.WeChartBean
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * The WeChat pay screen. Started for result with the "WeChartBean" extra, it hands the order to
 * WeChat; WeChat's answer comes back to this screen, which returns RESULT_OK with "respCode"
 * ("00" paid, "01" failed, "02" cancelled) and "respMsg". When WeChat cannot take the order (not
 * installed, as in this build) the answer is "01" at once: nothing is paid.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, null)
        val bean = intent.getSerializableExtra("WeChartBean") as WeChartBean?
        if (bean != null) {
            api.registerApp(bean.appid)
            val req = PayReq()
            req.appId = bean.appid
            req.partnerId = bean.partnerid
            req.prepayId = bean.prepayid
            req.nonceStr = bean.noncestr
            req.timeStamp = bean.timestamp
            req.packageValue = "Sign=WXPay"
            req.sign = bean.sign
            if (!api.sendReq(req)) {
                finishWithResult("01", "未支付")
            }
        } else {
            api.handleIntent(intent, this)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> finishWithResult("00", "支付成功")
                BaseResp.ErrCode.ERR_USER_CANCEL -> finishWithResult("02", "取消支付")
                else -> finishWithResult("01", resp.errStr ?: "支付失败")
            }
        }
    }

    private fun finishWithResult(respCode: String, respMsg: String) {
        val data = Intent()
        data.putExtra("respCode", respCode)
        data.putExtra("respMsg", respMsg)
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}

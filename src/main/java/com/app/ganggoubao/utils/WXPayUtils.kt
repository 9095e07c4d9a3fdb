package com.app.ganggoubao.utils

import android.content.Context

import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Hands an already signed WeChat order to WeChat. Where WeChat is not installed (as in this build)
 * WeChat never receives it and nothing is paid.
 */
class WXPayUtils private constructor(private val builder: WXPayBuilder) {

    /**
     * Sends the order as signed by the server; this app signs nothing itself.
     */
    fun toWXPayNotSign(context: Context) {
        val api = WXAPIFactory.createWXAPI(context, null)
        api.registerApp(builder.mAppId)
        val req = PayReq()
        req.appId = builder.mAppId
        req.partnerId = builder.mPartnerId
        req.prepayId = builder.mPrepayId
        req.packageValue = builder.mPackageValue
        req.nonceStr = builder.mNonceStr
        req.timeStamp = builder.mTimeStamp
        req.sign = builder.mSign
        api.sendReq(req)
    }

    class WXPayBuilder {
        internal var mAppId: String = ""
        internal var mPartnerId: String = ""
        internal var mPrepayId: String = ""
        internal var mPackageValue: String = ""
        internal var mNonceStr: String = ""
        internal var mTimeStamp: String = ""
        internal var mSign: String = ""

        fun setAppId(appId: String): WXPayBuilder { mAppId = appId; return this }
        fun setPartnerId(partnerId: String): WXPayBuilder { mPartnerId = partnerId; return this }
        fun setPrepayId(prepayId: String): WXPayBuilder { mPrepayId = prepayId; return this }
        fun setPackageValue(packageValue: String): WXPayBuilder { mPackageValue = packageValue; return this }
        fun setNonceStr(nonceStr: String): WXPayBuilder { mNonceStr = nonceStr; return this }
        fun setTimeStamp(timeStamp: String): WXPayBuilder { mTimeStamp = timeStamp; return this }
        fun setSign(sign: String): WXPayBuilder { mSign = sign; return this }

        fun build(): WXPayUtils = WXPayUtils(this)
    }
}

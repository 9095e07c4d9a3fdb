// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app, not served by any registry): there is no
// Alipay here, so no payment is ever made; payV2 answers as Alipay does when the user backs out
// (resultStatus "6001"), which sends the caller down its not-paid path.
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity) {
    /** Blocking call (run it off the main thread), as in the SDK; the map holds resultStatus, result and memo. */
    fun payV2(orderInfo: String?, isShowPayLoading: Boolean): Map<String, String> =
        hashMapOf("resultStatus" to "6001", "result" to "", "memo" to "支付未完成：本应用内没有支付宝")
}

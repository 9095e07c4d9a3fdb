package com.app.ganggoubao.ui.LLpay

import android.app.Activity
import android.os.Handler

import org.json.JSONObject

/**
 * Stand-in for the LLpay (连连支付) SDK payer, which this build does not have. No payment is ever
 * made: pay() answers at once through the handler, with the given what and a JSON string whose
 * ret_code says the order was not paid.
 */
class MobileSecurePayer {

    /**
     * Returns whether the answer was queued on the handler.
     */
    fun pay(content: String, handler: Handler, what: Int, activity: Activity, isTestServer: Boolean): Boolean {
        val answer = JSONObject()
        answer.put("ret_code", RET_CODE_NOT_PAID)
        answer.put("ret_msg", "支付未完成")
        return handler.sendMessage(handler.obtainMessage(what, answer.toString()))
    }

    companion object {
        /** Not "0000" (paid) nor "2008" (in progress): the screens treat it as a failed payment. */
        const val RET_CODE_NOT_PAID = "1006"
    }
}

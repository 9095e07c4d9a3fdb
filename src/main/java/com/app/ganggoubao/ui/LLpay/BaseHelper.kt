package com.app.ganggoubao.ui.LLpay

import com.google.gson.Gson

import org.json.JSONException
import org.json.JSONObject

/**
 * JSON helpers for the LLpay (连连支付) order and its answers.
 */
object BaseHelper {

    /**
     * Text that is not a JSON object gives an empty JSONObject, so optString reads "" from it.
     */
    fun string2JSON(str: String?): JSONObject {
        return try {
            JSONObject(str ?: "")
        } catch (e: JSONException) {
            JSONObject()
        }
    }

    fun toJSONString(obj: Any): String {
        return Gson().toJson(obj)
    }
}

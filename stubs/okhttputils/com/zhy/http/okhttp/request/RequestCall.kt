// Stand-in for the okhttputils library (com.zhy.http.okhttp, not served by any registry): runs one built
// request asynchronously on the shared client; the callback is called on the main thread with the body
// of a successful response, or with the error (failed call, or a non-2xx response).
package com.zhy.http.okhttp.request

import android.os.Handler
import android.os.Looper
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException

class RequestCall(private val request: Request) {

    fun execute(callback: StringCallback) {
        val id = 0
        val main = Handler(Looper.getMainLooper())
        OkHttpUtils.okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // No response came back: the callback gets a response describing the failed call.
                val response = Response.Builder()
                        .request(call.request())
                        .protocol(Protocol.HTTP_1_1)
                        .code(0)
                        .message(e.toString())
                        .body(ResponseBody.create(null, ""))
                        .build()
                main.post { callback.onError(call, response, e, id) }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    if (call.isCanceled) {
                        val e = IOException("Canceled!")
                        main.post { callback.onError(call, response, e, id) }
                        return
                    }
                    if (!response.isSuccessful) {
                        val e = IOException("request failed , reponse's code is : " + response.code())
                        main.post { callback.onError(call, response, e, id) }
                        return
                    }
                    val body = callback.parseNetworkResponse(response, id)
                    main.post { callback.onResponse(body, id) }
                } catch (e: Exception) {
                    main.post { callback.onError(call, response, e, id) }
                } finally {
                    response.body()?.close()
                }
            }
        })
    }
}

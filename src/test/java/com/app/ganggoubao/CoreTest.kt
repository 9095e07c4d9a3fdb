/*
 * Checks the network layer against a local MockWebServer and the result handler on its own: how
 * getSign hashes, what a request's body and headers carry, and how BaseObserver routes an answer
 * by its code. Seen records what the observer hands to its two callbacks, so routing can be
 * asserted without a screen. The request test queues answers in the order the calls are made and
 * reads the recorded requests back in that same order.
 */
package com.app.ganggoubao

import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.app.App
import com.app.ganggoubao.module.apibean.RequestLogin
import com.app.ganggoubao.module.apibean.RequestStore
import com.app.ganggoubao.module.apibean.UserInfo
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.base.HttpBaseBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.module.setBASE_URL
import com.app.ganggoubao.module.utils.getSign
import com.app.ganggoubao.ui.login.login.LoginActivity
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The rules every server call rests on: the request and response JSON, the sign, BaseObserver's routing by code. */
class CoreTest : AppTest() {

    /**
     * Keeps the last value each callback got; both start as null, so a callback that was never
     * called shows as null.
     */
    private class Seen<T> : BaseObserver<T>() {
        var next: T? = null
        var noData: String? = null
        override fun doOnNext(data: T?, msg: String) { next = data }
        override fun doOnNoData(msg: String) { noData = msg }
    }

    @Test
    fun theSignIsTheLowercaseMd5OfTheString() {
        // The lowercase hex MD5 of abc, a standard test vector.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", "abc".getSign())
        val bean = BaseRequestBean(timeStamp = 1500000000, data = 1)
        // The sign covers only the timestamp string followed by the salt; the data value 1 does
        // not enter it.
        assertEquals(("1500000000" + "SIGN_SALT_PLACEHOLDER").getSign(), bean.sign)
    }

    @Test
    fun aRequestCarriesTimeSignDataAndTheTokenAndItsAnswerIsRead() {
        val mock = MockWebServer()
        // The first queued answer serves the login call: code 200 with a user whose user_id is 7.
        mock.enqueue(MockResponse().setBody("""{"code":200,"msg":"ok","time":"1","data":{"mobile":"139","token":"t",
            "has_auth":1,"code":"c","create_time":"","last_login_time":"","last_login_ip":"","job":"j","user_id":"7"}}"""))
        // The second answer serves the collection call: code 0 with null data.
        mock.enqueue(MockResponse().setBody("""{"code":0,"msg":"no","time":"1","data":null}"""))
        mock.start()
        try {
            // Points NetWorkFactory at the mock server, so both calls below go there.
            setBASE_URL(mock.url("/").toString())
            val login = NetWorkFactory.get().login(BaseRequestBean(data = RequestLogin("139", "pw", "", "r"))).blockingFirst()
            assertEquals("7", login.data!!.user_id)
            val sent = mock.takeRequest()
            assertEquals("/api/index/login", sent.path)
            val body = JsonParser().parse(sent.body.readUtf8()).asJsonObject
            // Recomputes the sign from the timestamp the sent body carries and compares it with
            // the sign in that body.
            assertEquals((body["timeStamp"].asString + "SIGN_SALT_PLACEHOLDER").getSign(), body["sign"].asString)
            assertEquals("pw", body["data"].asJsonObject["password"].asString)

            // The stored TOKEN must travel in the authorization header of the next request.
            SPUtil.put(App.sApplication, "TOKEN", "tok-1")
            val refused = NetWorkFactory.get().collection(body = BaseRequestBean(data = RequestStore("5"))).blockingFirst()
            // A code 0 answer still reaches blockingFirst as a bean whose msg can be read.
            assertEquals("no", refused.msg)
            assertEquals("tok-1", mock.takeRequest().getHeader("authorization"))
        } finally {
            // Shut down in finally, so the server stops even when an assert fails.
            mock.shutdown()
        }
    }

    @Test
    fun observerRoutesByCode() {
        val ok = Seen<UserInfo>()
        val user = UserInfo("1", "t", 0, "", "", "", "", "", "1")
        // Code 200 hands the data to doOnNext.
        ok.onNext(HttpBaseBean(user, 200, "ok", "1"))
        assertEquals(user, ok.next)

        val other = Seen<Any>()
        // Another code, here 5, goes to doOnNoData with the message and also shows it as a toast;
        // doOnNext is not called.
        other.onNext(HttpBaseBean<Any>(null, 5, "余额不足", "1"))
        assertEquals("余额不足", other.noData)
        assertEquals("余额不足", lastToast())
        assertNull(other.next)
    }

    @Test
    fun sessionEndClearsTheTokenAndOpensLogin() {
        SPUtil.put(App.sApplication, "TOKEN", "old")
        // Code -100 ends the session: the stored token becomes empty and LoginActivity is started
        // from the application.
        Seen<Any>().onNext(HttpBaseBean<Any>(null, -100, "", "1"))
        assertEquals("", SPUtil.getString(App.sApplication, "TOKEN"))
        assertEquals(LoginActivity::class.java.name, shadowOf(App.sApplication).nextStartedActivity.component!!.className)
    }
}

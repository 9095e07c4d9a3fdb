package com.app.ganggoubao

import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.app.App
import com.app.ganggoubao.ui.business.PerMainActivity
import com.app.ganggoubao.ui.login.login.LoginActivity
import com.privovel.commonlib.ui.base.BaseWebActivity
import com.privovel.mengzu.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric

/** A1 and A2: the start screen routes by what is saved; the welcome pages lead to login and the agreements. */
class StartTest : AppTest() {
    private val app get() = App.sApplication

    private fun start() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    @Test
    fun firstRunSavesALocationAndShowsTheWelcomePages() {
        start()
        val welcome = next(WelComeActivity::class.java)
        for (key in listOf("lat", "lon", "city", "address")) assertFalse(key, SPUtil.getString(app, key).isNullOrEmpty())
        assertEquals("true", SPUtil.getString(app, "client_id"))
        // A2: "launch" on a welcome page opens login; an agreement opens the web screen with the server's page.
        welcome.findViewById<android.support.v4.view.ViewPager>(R.id.viewpager).getChildAt(0)
                .findViewById<android.view.View>(R.id.tv_privacy).performClick()
        val web = next(BaseWebActivity::class.java)
        assertEquals("钢构宝服务协议", web.intent.getStringExtra("web_title"))
        assertEquals(server.url + "web/0", web.intent.getStringExtra("web_content"))
        welcome.findViewById<android.support.v4.view.ViewPager>(R.id.viewpager).getChildAt(0)
                .findViewById<android.view.View>(R.id.tv_launch).performClick()
        next(LoginActivity::class.java)
    }

    @Test
    fun aSeenWelcomeWithoutTokenGoesToLogin() {
        SPUtil.put(app, "client_id", "true")
        start()
        next(LoginActivity::class.java)
    }

    @Test
    fun aTokenGoesToTheMainScreen() {
        SPUtil.put(app, "client_id", "true")
        signedIn("13900000001")
        start()
        next(PerMainActivity::class.java)
    }
}

/*
 * Starts the splash screen in three saved states and checks which screen comes next and what it
 * stored in SPUtil. Each test builds a fresh SplashActivity, passes it a location result through
 * locate and expects the following activity through next. Without a saved CLIENT_ID the welcome
 * pages follow; with it set to "true", signing in beforehand decides between login and the main
 * screen.
 */
package com.app.ganggoubao

import com.amap.api.location.AMapLocation
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.app.App
import com.app.ganggoubao.ui.login.login.LoginActivity
import com.app.ganggoubao.utils.CLIENT_ID
import com.app.ganggoubao.utils.WEB_CONTENT
import com.app.ganggoubao.utils.WEB_TITLE
import com.privovel.commonlib.ui.base.BaseWebActivity
import com.privovel.mengzu.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** The start screen routes by what is saved; the welcome pages lead to login and the agreements. */
class StartTest : AppTest() {
    private val app get() = App.sApplication

    private fun start() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    @Test
    fun firstRunSavesTheFixAndShowsTheWelcomePages() {
        locate(start(), AMapLocation("").apply {
            latitude = 31.23; longitude = 121.47; city = "上海"; district = "黄浦区"; street = "南京东路"
        })
        val welcome = next(WelComeActivity::class.java)
        // The saved address is city, district and street joined with no separator: 上海 + 黄浦区 +
        // 南京东路.
        assertEquals(listOf("31.23", "121.47", "上海", "上海黄浦区南京东路"), listOf("lat", "lon", "city", "address").map { SPUtil.getString(app, it) })
        // The first run marks CLIENT_ID "true"; the other tests save that value first so the
        // welcome pages are skipped.
        assertEquals("true", SPUtil.getString(app, CLIENT_ID))
        // "launch" on a welcome page opens login; an agreement opens the web screen with the server's page.
        welcome.findViewById<android.support.v4.view.ViewPager>(R.id.viewpager).getChildAt(0)
                .findViewById<android.view.View>(R.id.tv_privacy).performClick()
        val web = next(BaseWebActivity::class.java)
        assertEquals("钢构宝服务协议", web.intent.getStringExtra(WEB_TITLE))
        assertEquals(server.url + "web/0", web.intent.getStringExtra(WEB_CONTENT))
        welcome.findViewById<android.support.v4.view.ViewPager>(R.id.viewpager).getChildAt(0)
                .findViewById<android.view.View>(R.id.tv_launch).performClick()
        next(LoginActivity::class.java)
    }

    @Test
    fun withoutAFixTheFallbackIsSavedAndNoTokenGoesToLogin() {
        SPUtil.put(app, CLIENT_ID, "true")
        locate(start(), noFix())
        next(LoginActivity::class.java)
        // Without a fix the same fallback coordinates are saved, and the address is just the city.
        assertEquals(listOf("30.4723034406", "114.4209467750", "武汉", "武汉"), listOf("lat", "lon", "city", "address").map { SPUtil.getString(app, it) })
    }

    @Test
    fun aTokenGoesToTheMainScreen() {
        SPUtil.put(app, CLIENT_ID, "true")
        signedIn("13900000001")
        locate(start(), noFix())
        next(MainActivity::class.java)
    }
}

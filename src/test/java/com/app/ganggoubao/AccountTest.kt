/*
 * Drives real account screens against the stub server. Fields are typed and buttons tapped, then
 * idleUntil or next waits for the asynchronous answer and the screen that follows. Each test uses
 * its own mobile number, because TestServer keeps one server for the whole run and accounts
 * persist between tests. SMS codes are read from the server's store instead of a phone.
 */
package com.app.ganggoubao

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.app.App
import com.app.ganggoubao.ui.job.JobActivity
import com.app.ganggoubao.ui.login.login.LoginActivity
import com.app.ganggoubao.ui.login.register.RegisterActivity
import com.app.ganggoubao.ui.setting.resetpaw.ResetPawActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import stubs.server.signUp
import stubs.server.str

/** Log in by password and by SMS code, register, reset the password. */
class AccountTest : AppTest() {
    /**
     * Fills a fresh login screen and taps login, returning the screen so callers can check
     * isFinishing. It does not wait for the answer; callers wait through next or idleUntil.
     */
    private fun login(mobile: String, password: String): LoginActivity = screen(LoginActivity::class.java).apply {
        type(R.id.tv_Phone, mobile)
        type(R.id.et_password, password)
        tap(R.id.LoginBtn)
    }

    @Test
    fun passwordLoginSavesTheTokenAndOpensTheMainScreen() {
        server.signUp("13900000011", "secret1")
        // With a job on the server record, login leads to MainActivity. The next test, which has
        // none, expects JobActivity instead.
        account("13900000011").addProperty("job", "设计")
        val login = login("13900000011", "secret1")
        next(MainActivity::class.java)
        // The token the server holds for the account must be the one saved under "TOKEN".
        assertEquals(account("13900000011").str("token"), SPUtil.getString(App.sApplication, "TOKEN"))
        assertTrue(login.isFinishing)
    }

    @Test
    fun aUserWithoutAJobChoosesOneFirst() {
        server.signUp("13900000012", "secret1")
        login("13900000012", "secret1")
        next(JobActivity::class.java)
    }

    @Test
    fun aWrongPasswordShowsTheServersMessageAndStays() {
        server.signUp("13900000013", "secret1")
        val login = login("13900000013", "wrong")
        // Waits for the refusal toast before checking that the screen stayed open.
        idleUntil("the refusal") { lastToast() == "密码错误" }
        assertFalse(login.isFinishing)
        // The refused login must leave no token behind.
        assertTrue(SPUtil.getString(App.sApplication, "TOKEN").isNullOrEmpty())
    }

    @Test
    fun smsCodeLogin() {
        server.signUp("13900000014", "secret1")
        account("13900000014").addProperty("job", "设计")
        val login = screen(LoginActivity::class.java)
        login.tap(R.id.AuthCodeBtn)
        login.type(R.id.tv_Phone, "13900000014")
        login.tap(R.id.SendCode)
        // The code is taken from the server's store, standing in for the SMS a phone would
        // receive.
        idleUntil("the code to be sent") { server.store.smsCodes["13900000014"] != null }
        login.type(R.id.tv_Sendcode, server.store.smsCodes["13900000014"]!!)
        login.tap(R.id.LoginBtn)
        next(MainActivity::class.java)
    }

    @Test
    fun registerThenTheNewAccountLogsIn() {
        val register = screen(RegisterActivity::class.java)
        register.type(R.id.et_phone, "13900000015")
        register.tap(R.id.SendCode)
        idleUntil("the code to be sent") { server.store.smsCodes["13900000015"] != null }
        // Tries a wrong code first. The server refuses it, and the real code is then typed into
        // the same screen and registration retried.
        register.type(R.id.tv_Sendcode, "000000")
        register.type(R.id.et_password, "newpass1")
        register.tap(R.id.RegisterBtn)
        idleUntil("the wrong code to be refused") { lastToast() == "验证码错误" }
        register.type(R.id.tv_Sendcode, server.store.smsCodes["13900000015"]!!)
        register.tap(R.id.RegisterBtn)
        // A finished register screen means registration succeeded, and its token must already be
        // stored.
        idleUntil("registration") { register.isFinishing }
        assertEquals(account("13900000015").str("token"), SPUtil.getString(App.sApplication, "TOKEN"))
        // The new account has no job, so logging in leads to JobActivity.
        login("13900000015", "newpass1")
        next(JobActivity::class.java)
    }

    @Test
    fun resetPasswordWithTheTextedCode() {
        server.signUp("13900000016", "oldpass1")
        val reset = screen(ResetPawActivity::class.java)
        reset.type(R.id.tv_Phone, "13900000016")
        // On this screen the send button is tv_Sendcode and the code field is send_code, the
        // reverse of the register screen's ids.
        reset.tap(R.id.tv_Sendcode)
        idleUntil("the code to be sent") { server.store.smsCodes["13900000016"] != null }
        reset.type(R.id.send_code, server.store.smsCodes["13900000016"]!!)
        reset.type(R.id.et_password, "newpass2")
        reset.tap(R.id.ResetPawBtn)
        idleUntil("the reset") { reset.isFinishing }
        assertEquals("密码重置成功", lastToast())
        login("13900000016", "newpass2")
        // Logging in with newpass2 and reaching JobActivity shows the reset took effect.
        next(JobActivity::class.java)
    }
}

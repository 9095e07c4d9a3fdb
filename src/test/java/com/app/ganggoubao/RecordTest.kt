package com.app.ganggoubao

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.app.App
import com.app.ganggoubao.service.RecordingService
import com.app.ganggoubao.ui.record.RecordActivity
import com.qiniu.android.common.AutoZone
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.str
import java.io.File
import java.net.URL

/** A voice need recorded on the record screen, uploaded to the cloud storage and submitted. */
class RecordTest : AppTest() {
    @Test
    fun aRecordingHeldLongEnoughIsUploadedAndSubmittedAsANeed() {
        // The storage SDK asks its region server which hosts take uploads: here, the server stand-in.
        AutoZone::class.java.getDeclaredField("ucServer").apply { isAccessible = true }.set(AutoZone.autoZone, server.url.trimEnd('/'))
        signedIn("13915000001")
        val record = Robolectric.buildActivity(RecordActivity::class.java, Intent(App.sApplication, RecordActivity::class.java)).setup().get()
        val button = record.findViewById<View>(R.id.iv_sound)
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // Android runs the service the screen started: it records into a new file and notes its path.
        val started = shadowOf(App.sApplication).nextStartedService
        assertEquals(RecordingService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(RecordingService::class.java, started).create().startCommand(0, 1)
        val file = File(SPUtil.getString(App.sApplication, "AUDIO_PATH"))
        // What the microphone gives (Robolectric's MediaRecorder writes nothing).
        val audio = "#!AMR\n".toByteArray() + ByteArray(320) { (it * 7).toByte() }
        file.writeBytes(audio)
        idleUntil("the button to be held 2 s") { System.currentTimeMillis() / 1000 - record.recordTime >= 2 }
        button.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertEquals(RecordingService::class.java.name, shadowOf(App.sApplication).nextStoppedService.component!!.className)
        service.destroy()
        val tip = record.findViewById<TextView>(R.id.tv_tip)
        idleUntil("the need to be submitted") { tip.text.toString() == "提交成功，等待客服与您联系" }
        val uid = account("13915000001").str("user_id")
        val need = synchronized(server.store) { server.store.table("needs").single { it.str("user_id") == uid } }
        assertEquals(server.url + file.name, need.str("audio"))
        assertArrayEquals(audio, URL(need.str("audio")).readBytes())
    }
}

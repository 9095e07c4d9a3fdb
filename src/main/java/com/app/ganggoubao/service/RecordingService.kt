package com.app.ganggoubao.service

import android.app.Service
import android.content.Intent
import android.media.MediaRecorder
import android.os.IBinder
import android.util.Log

import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.module.getSoundPath

import java.io.File
import java.io.IOException

/**
 * Records from the microphone while it runs: RecordActivity starts it when the button is pressed
 * and stops it on release. Each recording goes to a new file in getSoundPath(), whose path is saved
 * under the "AUDIO_PATH" preference, where RecordActivity looks for the file to upload.
 */
class RecordingService : Service() {

    private var mRecorder: MediaRecorder? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startRecording()
        return START_NOT_STICKY
    }

    private fun startRecording() {
        // A start while already recording keeps the recording going.
        if (mRecorder != null) return
        val file = File(getSoundPath(), "record_${System.currentTimeMillis()}.amr")
        val recorder = MediaRecorder()
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
        recorder.setOutputFile(file.absolutePath)
        try {
            recorder.prepare()
            recorder.start()
            mRecorder = recorder
            SPUtil.put(this, "AUDIO_PATH", file.absolutePath)
        } catch (e: IOException) {
            Log.e("RecordingService", "prepare() failed", e)
            recorder.release()
        } catch (e: IllegalStateException) {
            Log.e("RecordingService", "start() failed", e)
            recorder.release()
        }
    }

    override fun onDestroy() {
        mRecorder?.let {
            try {
                it.stop()
            } catch (e: RuntimeException) {
                // stop() throws when nothing was recorded; the file is then left incomplete.
                Log.e("RecordingService", "stop() failed", e)
            }
            it.release()
        }
        mRecorder = null
        super.onDestroy()
    }
}

// Stand-in for the AdvancedLuban image compressor (me.shaohui.advancedluban, not served by any
// registry): Luban.compress(context, file).putGear(..).setMaxWidth(..).setMaxHeight(..).launch(listener)
// decodes the image subsampled, scales it to fit the maximum size (keeping its aspect ratio), writes it
// as a JPEG into the app's cache dir on a worker thread and reports the new file (or the error) on the
// main thread.
package me.shaohui.advancedluban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * compressNow picks a power-of-two sample size while both halved sides still reach the limits,
 * then scales down to fit. The limits are 1280 unless the gear is CUSTOM_GEAR with a positive
 * maximum. Example: a 4000x3000 image with 1000x1000 limits is sampled by 2 to 2000x1500, then
 * scaled by 0.5 to 1000x750. Any failure, including a missing context, reaches onError.
 */
class Luban private constructor(private val context: Context?, private val file: File) {

    private var gear = CUSTOM_GEAR
    private var maxWidth = 0
    private var maxHeight = 0

    /** The compression preset; [CUSTOM_GEAR] (4) uses the maximum width/height set here. */
    fun putGear(gear: Int): Luban {
        this.gear = gear
        return this
    }

    fun setMaxWidth(maxWidth: Int): Luban {
        this.maxWidth = maxWidth
        return this
    }

    fun setMaxHeight(maxHeight: Int): Luban {
        this.maxHeight = maxHeight
        return this
    }

    fun launch(listener: OnCompressListener) {
        listener.onStart()
        val main = Handler(Looper.getMainLooper())
        Thread {
            try {
                val result = compressNow()
                main.post { listener.onSuccess(result) }
            } catch (e: Throwable) {
                main.post { listener.onError(e) }
            }
        }.start()
    }

    private fun compressNow(): File {
        val ctx = context ?: throw IllegalStateException("no context to compress in")
        if (!file.isFile) throw IOException("image file not found: " + file.path)
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw IOException("not an image: " + file.path)

        val limitW = if (gear == CUSTOM_GEAR && maxWidth > 0) maxWidth else DEFAULT_MAX
        val limitH = if (gear == CUSTOM_GEAR && maxHeight > 0) maxHeight else DEFAULT_MAX
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= limitW && bounds.outHeight / (sample * 2) >= limitH) sample *= 2
        val options = BitmapFactory.Options()
        options.inSampleSize = sample
        val decoded = BitmapFactory.decodeFile(file.absolutePath, options)
                ?: throw IOException("cannot decode image: " + file.path)

        val scale = Math.min(1f, Math.min(limitW.toFloat() / decoded.width, limitH.toFloat() / decoded.height))
        val bitmap = if (scale < 1f) {
            val w = Math.max(1, Math.round(decoded.width * scale))
            val h = Math.max(1, Math.round(decoded.height * scale))
            Bitmap.createScaledBitmap(decoded, w, h, true).also { if (it !== decoded) decoded.recycle() }
        } else decoded

        val dir = File(ctx.cacheDir, CACHE_DIR)
        if (!dir.isDirectory && !dir.mkdirs()) throw IOException("cannot create " + dir.path)
        val out = File(dir, System.currentTimeMillis().toString() + "_" + (Math.random() * 1000).toInt() + ".jpg")
        FileOutputStream(out).use { stream ->
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) throw IOException("JPEG encoding failed")
        }
        bitmap.recycle()
        return out
    }

    companion object {
        const val CUSTOM_GEAR = 4
        private const val DEFAULT_MAX = 1280
        private const val QUALITY = 60
        private const val CACHE_DIR = "luban_disk_cache"

        @JvmStatic
        fun compress(context: Context?, file: File): Luban = Luban(context, file)
    }
}

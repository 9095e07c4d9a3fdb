// Stand-in for BGAPhotoPicker's image loading (cn.bingoogolapple.photopicker.imageloader, not served
// by any registry): shows a photo given as a file path or an http(s) URL in an ImageView, decoded off
// the main thread and scaled down to about the requested size, with a small memory cache.
package cn.bingoogolapple.photopicker.imageloader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import android.widget.ImageView
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.WeakHashMap
import java.util.concurrent.Executors

internal object BGAImage {
    private val executor = Executors.newFixedThreadPool(3)
    private val mainHandler = Handler(Looper.getMainLooper())
    private val client by lazy { OkHttpClient() }
    private val pending = WeakHashMap<ImageView, String>()
    private val cache = object : LruCache<String, Bitmap>(8 * 1024 * 1024) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
    }

    /** Call on the main thread; a later call for the same view wins. */
    fun display(imageView: ImageView, path: String?, size: Int) {
        if (path.isNullOrEmpty()) {
            pending.remove(imageView)
            imageView.setImageDrawable(ColorDrawable(PLACEHOLDER))
            return
        }
        val key = "$path@$size"
        val cached = cache.get(key)
        if (cached != null) {
            pending.remove(imageView)
            imageView.setImageBitmap(cached)
            return
        }
        pending[imageView] = key
        imageView.setImageDrawable(ColorDrawable(PLACEHOLDER))
        executor.execute {
            val bitmap = try {
                readBytes(path!!)?.let { decode(it, size) }
            } catch (e: Exception) {
                null
            }
            mainHandler.post {
                if (pending[imageView] == key) {
                    pending.remove(imageView)
                    if (bitmap != null) {
                        cache.put(key, bitmap)
                        imageView.setImageBitmap(bitmap)
                    }
                }
            }
        }
    }

    fun isUrl(path: String): Boolean = path.startsWith("http://") || path.startsWith("https://")

    /** The photo's bytes, from the network or the file system; call off the main thread. */
    fun readBytes(path: String): ByteArray? =
        if (isUrl(path)) {
            client.newCall(Request.Builder().url(path).build()).execute().use { response ->
                if (response.isSuccessful) response.body()?.bytes() else null
            }
        } else {
            val file = File(path.removePrefix("file://"))
            if (file.isFile) file.readBytes() else null
        }

    private fun decode(bytes: ByteArray, size: Int): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        var sample = 1
        while (size > 0 && bounds.outWidth / (sample * 2) >= size && bounds.outHeight / (sample * 2) >= size) sample *= 2
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply { inSampleSize = sample })
    }

    private const val PLACEHOLDER = 0xFFE0E0E0.toInt()
}

// Stand-in for BGAPhotoPicker's BGAPhotoPreviewActivity (cn.bingoogolapple.photopicker.activity, not
// served by any registry): pages through photos (paths or URLs) starting at a given one; a tap closes
// it, and when newIntent got a folder, "保存" copies the shown photo into that folder.
package cn.bingoogolapple.photopicker.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import cn.bingoogolapple.photopicker.imageloader.BGAImage
import java.io.File

class BGAPhotoPreviewActivity : Activity() {
    private var photos = ArrayList<String>()
    private lateinit var topBar: TopBar
    private lateinit var pager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        photos = intent.getStringArrayListExtra(EXTRA_PREVIEW_IMAGES) ?: ArrayList()
        val saveDir = intent.getStringExtra(EXTRA_SAVE_IMG_DIR)

        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        topBar = TopBar(this, "保存")
        if (saveDir == null) topBar.action.visibility = View.GONE
        else topBar.action.setOnClickListener { save(File(saveDir)) }
        root.addView(topBar.view)
        // A tap on any page closes the screen, whereas the library's preview shows or hides its
        // title bar on a tap.
        pager = photoPager(this, photos) { finish() }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = refreshTitle()
        })
        root.addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
        pager.currentItem = intent.getIntExtra(EXTRA_CURRENT_POSITION, 0)
        refreshTitle()
    }

    private fun refreshTitle() {
        topBar.title.text = if (photos.isEmpty()) "" else "${pager.currentItem + 1}/${photos.size}"
    }

    private fun save(dir: File) {
        if (photos.isEmpty()) return
        val photo = photos[pager.currentItem]
        val handler = Handler(Looper.getMainLooper())
        Thread {
            val saved = try {
                val bytes = BGAImage.readBytes(photo)
                if (bytes == null) null
                else {
                    dir.mkdirs()
                    val name = photo.substringAfterLast('/').substringBefore('?').let { if (it.isEmpty()) "${photo.hashCode()}.jpg" else it }
                    File(dir, name).apply { writeBytes(bytes) }
                }
            } catch (e: Exception) {
                null
            }
            handler.post {
                Toast.makeText(this, if (saved != null) "已保存到 ${saved.absolutePath}" else "保存失败", Toast.LENGTH_SHORT).show()
            }
        }.start()
    }

    companion object {
        private const val EXTRA_SAVE_IMG_DIR = "EXTRA_SAVE_IMG_DIR"
        private const val EXTRA_PREVIEW_IMAGES = "EXTRA_PREVIEW_IMAGES"
        private const val EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION"

        /** @param saveImgDir where "保存" puts a copy of the shown photo; null hides "保存" */
        @JvmStatic
        fun newIntent(context: Context?, saveImgDir: File?, previewImages: ArrayList<String>?, currentPosition: Int): Intent {
            val intent = Intent(context, BGAPhotoPreviewActivity::class.java)
            intent.putExtra(EXTRA_SAVE_IMG_DIR, saveImgDir?.absolutePath)
            intent.putStringArrayListExtra(EXTRA_PREVIEW_IMAGES, previewImages)
            intent.putExtra(EXTRA_CURRENT_POSITION, currentPosition)
            return intent
        }
    }
}

// Stand-in for BGAPhotoPicker's BGAPhotoPickerActivity (cn.bingoogolapple.photopicker.activity, not
// served by any registry): a screen listing the device's images (the media store's, and those in the
// camera folder given to newIntent) as a grid; the user ticks up to maxChooseCount of them and "完成"
// returns their paths, read back with getSelectedImages. Taking a new photo is not offered.
package cn.bingoogolapple.photopicker.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import cn.bingoogolapple.photopicker.imageloader.BGAImage
import java.io.File

class BGAPhotoPickerActivity : Activity() {
    private val images = ArrayList<String>()
    private var selected = ArrayList<String>()
    private var maxChooseCount = 1
    private lateinit var topBar: TopBar
    private lateinit var adapter: BaseAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        maxChooseCount = Math.max(1, intent.getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1))
        selected = intent.getStringArrayListExtra(EXTRA_SELECTED_IMAGES) ?: ArrayList()
        loadImages(intent.getStringExtra(EXTRA_CAMERA_FILE_DIR))

        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        topBar = TopBar(this, "")
        topBar.title.text = "图片"
        topBar.action.setOnClickListener {
            setResult(RESULT_OK, Intent().putStringArrayListExtra(EXTRA_SELECTED_IMAGES, selected))
            finish()
        }
        root.addView(topBar.view)

        val cellSize = resources.displayMetrics.widthPixels / 3
        val grid = GridView(this)
        grid.numColumns = 3
        adapter = object : BaseAdapter() {
            override fun getCount(): Int = images.size
            override fun getItem(position: Int): Any = images[position]
            override fun getItemId(position: Int): Long = position.toLong()
            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                val cell = convertView as? FrameLayout ?: newCell(cellSize)
                val path = images[position]
                BGAImage.display(cell.getChildAt(0) as ImageView, path, cellSize)
                cell.getChildAt(1).visibility = if (selected.contains(path)) View.VISIBLE else View.GONE
                return cell
            }
        }
        grid.adapter = adapter
        grid.setOnItemClickListener { _, _, position, _ -> toggle(images[position]) }
        root.addView(grid, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        if (images.isEmpty()) {
            val empty = TextView(this)
            empty.text = "没有图片"
            empty.gravity = Gravity.CENTER
            root.addView(empty, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
        setContentView(root)
        refreshAction()
    }

    private fun newCell(size: Int): FrameLayout {
        val cell = FrameLayout(this)
        cell.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
        val image = ImageView(this)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        cell.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val mark = TextView(this)
        mark.text = "✓"
        mark.textSize = 20f
        mark.setTextColor(Color.WHITE)
        mark.setBackgroundColor(Color.argb(0x99, 0, 0x99, 0))
        mark.gravity = Gravity.CENTER
        cell.addView(mark, FrameLayout.LayoutParams(size / 4, size / 4, Gravity.TOP or Gravity.END))
        return cell
    }

    private fun toggle(path: String) {
        if (selected.contains(path)) {
            selected.remove(path)
        } else if (maxChooseCount == 1) {
            selected.clear()
            selected.add(path)
        } else if (selected.size >= maxChooseCount) {
            Toast.makeText(this, "您最多只能选择 $maxChooseCount 张图片", Toast.LENGTH_SHORT).show()
            return
        } else {
            selected.add(path)
        }
        adapter.notifyDataSetChanged()
        refreshAction()
    }

    private fun refreshAction() {
        topBar.action.text = "完成(${selected.size}/$maxChooseCount)"
        topBar.action.isEnabled = selected.isNotEmpty()
    }

    /** Newest first: the camera folder's images, then the media store's. */
    private fun loadImages(cameraDir: String?) {
        if (cameraDir != null) {
            File(cameraDir).listFiles()
                ?.filter { it.isFile && it.name.substringAfterLast('.').toLowerCase() in IMAGE_TYPES }
                ?.sortedByDescending { it.lastModified() }
                ?.forEach { images.add(it.absolutePath) }
        }
        try {
            contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { cursor ->
                while (cursor.moveToNext()) {
                    val path = cursor.getString(0)
                    if (path != null && !images.contains(path) && File(path).isFile) images.add(path)
                }
            }
        } catch (e: Exception) {
            // no permission to read the media store: only the camera folder is listed
        }
    }

    companion object {
        private const val EXTRA_CAMERA_FILE_DIR = "EXTRA_CAMERA_FILE_DIR"
        private const val EXTRA_SELECTED_IMAGES = "EXTRA_SELECTED_IMAGES"
        private const val EXTRA_MAX_CHOOSE_COUNT = "EXTRA_MAX_CHOOSE_COUNT"
        private val IMAGE_TYPES = setOf("jpg", "jpeg", "png", "gif", "webp", "bmp")

        /**
         * @param cameraFileDir the folder where photos taken for the picker are kept; its images are listed too
         * @param selectedImages paths already chosen; they start ticked and count toward maxChooseCount
         * @param pauseOnScroll whether image loading pauses while the grid scrolls (loading here never pauses)
         */
        @JvmStatic
        fun newIntent(context: Context?, cameraFileDir: File?, maxChooseCount: Int, selectedImages: ArrayList<String>?, pauseOnScroll: Boolean): Intent {
            val intent = Intent(context, BGAPhotoPickerActivity::class.java)
            intent.putExtra(EXTRA_CAMERA_FILE_DIR, cameraFileDir?.absolutePath)
            intent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount)
            intent.putStringArrayListExtra(EXTRA_SELECTED_IMAGES, selectedImages)
            return intent
        }

        /** The chosen paths in a result of this screen (empty when there is none). */
        @JvmStatic
        fun getSelectedImages(intent: Intent?): ArrayList<String> =
            intent?.getStringArrayListExtra(EXTRA_SELECTED_IMAGES) ?: ArrayList()
    }
}

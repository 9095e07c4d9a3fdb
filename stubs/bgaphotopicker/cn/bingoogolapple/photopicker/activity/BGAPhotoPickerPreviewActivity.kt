// Stand-in for BGAPhotoPicker's BGAPhotoPickerPreviewActivity (cn.bingoogolapple.photopicker.activity,
// not served by any registry): pages through the photos given to newIntent, each with a "选择" box
// telling whether it is among the chosen ones (at most maxChooseCount). "完成" returns RESULT_OK and
// Back returns RESULT_CANCELED, both with the chosen paths, read back with getSelectedImages.
package cn.bingoogolapple.photopicker.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Toast

class BGAPhotoPickerPreviewActivity : Activity() {
    private var previewImages = ArrayList<String>()
    private var selected = ArrayList<String>()
    private var maxChooseCount = 1
    private lateinit var topBar: TopBar
    private lateinit var pager: ViewPager
    private lateinit var choose: CheckBox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        maxChooseCount = Math.max(1, intent.getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1))
        selected = intent.getStringArrayListExtra(EXTRA_SELECTED_IMAGES) ?: ArrayList()
        previewImages = intent.getStringArrayListExtra(EXTRA_PREVIEW_IMAGES) ?: ArrayList()

        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.BLACK)
        topBar = TopBar(this, "")
        topBar.action.setOnClickListener {
            setResult(RESULT_OK, resultIntent())
            finish()
        }
        root.addView(topBar.view)
        pager = photoPager(this, previewImages) {}
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = refresh()
        })
        root.addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        choose = CheckBox(this)
        choose.text = "选择"
        choose.setTextColor(Color.WHITE)
        choose.setOnClickListener { toggleCurrent() }
        root.addView(choose)
        setContentView(root)
        pager.currentItem = intent.getIntExtra(EXTRA_CURRENT_POSITION, 0)
        refresh()
    }

    private fun toggleCurrent() {
        if (previewImages.isEmpty()) return
        val path = previewImages[pager.currentItem]
        if (selected.contains(path)) {
            selected.remove(path)
        } else if (selected.size >= maxChooseCount) {
            Toast.makeText(this, "您最多只能选择 $maxChooseCount 张图片", Toast.LENGTH_SHORT).show()
        } else {
            selected.add(path)
        }
        refresh()
    }

    private fun refresh() {
        topBar.title.text = if (previewImages.isEmpty()) "" else "${pager.currentItem + 1}/${previewImages.size}"
        choose.isChecked = previewImages.isNotEmpty() && selected.contains(previewImages[pager.currentItem])
        topBar.action.text = "完成(${selected.size}/$maxChooseCount)"
    }

    private fun resultIntent(): Intent = Intent().putStringArrayListExtra(EXTRA_SELECTED_IMAGES, selected)

    override fun onBackPressed() {
        setResult(RESULT_CANCELED, resultIntent())
        finish()
    }

    companion object {
        private const val EXTRA_SELECTED_IMAGES = "EXTRA_SELECTED_IMAGES"
        private const val EXTRA_PREVIEW_IMAGES = "EXTRA_PREVIEW_IMAGES"
        private const val EXTRA_MAX_CHOOSE_COUNT = "EXTRA_MAX_CHOOSE_COUNT"
        private const val EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION"

        /**
         * @param selectedImages the paths chosen so far
         * @param previewImages the paths to page through
         * @param isFromTakePhoto whether the photo was just taken (nothing differs here)
         */
        @JvmStatic
        fun newIntent(context: Context?, maxChooseCount: Int, selectedImages: ArrayList<String>?, previewImages: ArrayList<String>?,
                      currentPosition: Int, isFromTakePhoto: Boolean): Intent {
            val intent = Intent(context, BGAPhotoPickerPreviewActivity::class.java)
            intent.putStringArrayListExtra(EXTRA_SELECTED_IMAGES, selectedImages?.let { ArrayList(it) })
            intent.putStringArrayListExtra(EXTRA_PREVIEW_IMAGES, previewImages)
            intent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount)
            intent.putExtra(EXTRA_CURRENT_POSITION, currentPosition)
            return intent
        }

        /** The chosen paths in a result of this screen (empty when there is none). */
        @JvmStatic
        fun getSelectedImages(intent: Intent?): ArrayList<String> =
            intent?.getStringArrayListExtra(EXTRA_SELECTED_IMAGES) ?: ArrayList()
    }
}

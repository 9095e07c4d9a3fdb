// Stand-in for the Matisse image picker (com.zhihu.matisse, not served by any registry): the picker
// screen. A grid of the device's images of the chosen types (newest first, from MediaStore), optionally
// led by a camera cell. With maxSelectable 1 a tap returns that image; otherwise taps toggle a choice
// (up to the maximum) and the bottom button returns the choices. The result carries the Uris and file
// paths (Matisse.EXTRA_RESULT_SELECTION / EXTRA_RESULT_SELECTION_PATH); Back returns nothing.
package com.zhihu.matisse.ui

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.internal.entity.SelectionSpec
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * onCreate reads SelectionSpec once, so every option must be set before the screen starts. Unlike
 * Matisse, the grid is one flat list, with no album list or full-size preview. With capture on,
 * itemAt shifts positions by one: position 0 yields null (the camera cell), and position 5 maps to
 * items[4]. The chosen list keeps tap order, and a cell's number is its index plus one, so
 * untapping the first of three chosen images renumbers the other two as 1 and 2. With
 * maxSelectable 1, the apply button is hidden and the first tap finishes; above 1, a tap past the
 * limit only shows a toast. A camera photo is written through a FileProvider Uri and then returned
 * alone through finishWith, leaving out any earlier choices. A cancelled or missing shot deletes
 * the file and leaves the picker open.
 */
class MatisseActivity : Activity() {

    private class Item(val uri: Uri, val path: String)

    private val items = ArrayList<Item>()
    private val chosen = ArrayList<Item>()
    private var captureFile: File? = null
    private var captureUri: Uri? = null
    private lateinit var adapter: BaseAdapter
    private lateinit var applyButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (SelectionSpec.orientation != android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            requestedOrientation = SelectionSpec.orientation
        }
        val columns = 3
        val cellSize = resources.displayMetrics.widthPixels / columns

        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        val grid = GridView(this)
        grid.numColumns = columns
        adapter = object : BaseAdapter() {
            override fun getCount(): Int = items.size + if (SelectionSpec.capture) 1 else 0

            override fun getItem(position: Int): Any? = itemAt(position)

            override fun getItemId(position: Int): Long = position.toLong()

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val item = itemAt(position)
                val cell = FrameLayout(this@MatisseActivity)
                cell.layoutParams = AbsListView.LayoutParams(cellSize, cellSize)
                if (item == null) {
                    cell.setBackgroundColor(Color.DKGRAY)
                    cell.addView(label("拍照", Gravity.CENTER))
                    return cell
                }
                val image = ImageView(this@MatisseActivity)
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                val resize = (cellSize * SelectionSpec.thumbnailScale).toInt()
                val engine = SelectionSpec.imageEngine
                if (engine != null) engine.loadThumbnail(this@MatisseActivity, resize, image, item.uri)
                else image.setImageURI(item.uri)
                cell.addView(image, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                val order = chosen.indexOf(item)
                if (order >= 0) {
                    image.alpha = 0.6f
                    cell.addView(label(if (SelectionSpec.countable) (order + 1).toString() else "✓", Gravity.TOP or Gravity.END))
                }
                return cell
            }
        }
        grid.adapter = adapter
        grid.setOnItemClickListener { _, _, position, _ -> onCellClick(position) }
        root.addView(grid, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))

        applyButton = Button(this)
        applyButton.setOnClickListener { if (chosen.isNotEmpty()) finishWith(chosen) }
        applyButton.visibility = if (SelectionSpec.maxSelectable > 1) View.VISIBLE else View.GONE
        root.addView(applyButton, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        setContentView(root)

        loadImages()
        updateApplyButton()
    }

    private fun label(text: String, gravity: Int): TextView {
        val label = TextView(this)
        label.text = text
        label.setTextColor(Color.WHITE)
        label.setBackgroundColor(0x80000000.toInt())
        val pad = (4 * resources.displayMetrics.density).toInt()
        label.setPadding(pad, pad, pad, pad)
        label.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, gravity)
        return label
    }

    /** null is the camera cell. */
    private fun itemAt(position: Int): Item? {
        val index = if (SelectionSpec.capture) position - 1 else position
        return if (index >= 0) items[index] else null
    }

    private fun loadImages() {
        items.clear()
        val types = SelectionSpec.mimeTypes.map { it.mimeTypeName }
        val selection = if (types.isEmpty()) null
        else MediaStore.Images.Media.MIME_TYPE + " IN (" + types.joinToString(",") { "?" } + ")"
        try {
            contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA),
                    selection,
                    if (types.isEmpty()) null else types.toTypedArray(),
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC")?.use { cursor ->
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                while (cursor.moveToNext()) {
                    val path = cursor.getString(dataColumn) ?: continue
                    val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(idColumn))
                    items.add(Item(uri, path))
                }
            }
        } catch (e: SecurityException) {
            Toast.makeText(this, "无法读取相册", Toast.LENGTH_SHORT).show()
        }
        adapter.notifyDataSetChanged()
    }

    private fun onCellClick(position: Int) {
        val item = itemAt(position)
        if (item == null) {
            capture()
            return
        }
        if (SelectionSpec.maxSelectable == 1) {
            finishWith(listOf(item))
            return
        }
        if (chosen.contains(item)) {
            chosen.remove(item)
        } else if (chosen.size < SelectionSpec.maxSelectable) {
            chosen.add(item)
        } else {
            Toast.makeText(this, "最多只能选择" + SelectionSpec.maxSelectable + "张图片", Toast.LENGTH_SHORT).show()
        }
        adapter.notifyDataSetChanged()
        updateApplyButton()
    }

    private fun updateApplyButton() {
        applyButton.text = "使用(" + chosen.size + ")"
        applyButton.isEnabled = chosen.isNotEmpty()
    }

    private fun capture() {
        val strategy = SelectionSpec.captureStrategy
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (strategy == null || intent.resolveActivity(packageManager) == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show()
            return
        }
        try {
            val dir = if (strategy.isPublic) Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            else getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            if (dir == null || (!dir.isDirectory && !dir.mkdirs())) throw IOException("no pictures folder")
            val name = "JPEG_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".jpg"
            val file = File(dir, name)
            val uri = FileProvider.getUriForFile(this, strategy.authority, file)
            captureFile = file
            captureUri = uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            startActivityForResult(intent, REQUEST_CODE_CAPTURE)
        } catch (e: Exception) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CODE_CAPTURE) return
        val file = captureFile
        val uri = captureUri
        if (resultCode != Activity.RESULT_OK || file == null || uri == null || !file.exists()) {
            file?.delete()
            return
        }
        revokeUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (SelectionSpec.captureStrategy?.isPublic == true) {
            MediaScannerConnection.scanFile(applicationContext, arrayOf(file.absolutePath), null, null)
        }
        finishWith(listOf(Item(uri, file.absolutePath)))
    }

    private fun finishWith(result: List<Item>) {
        val data = Intent()
        data.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, ArrayList(result.map { it.uri }))
        data.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, ArrayList(result.map { it.path }))
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private companion object {
        const val REQUEST_CODE_CAPTURE = 24
    }
}

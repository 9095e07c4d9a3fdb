// Stand-in for the Baidu OCR UI library's CameraActivity (com.baidu.ocr.ui.camera, not served by any
// registry): there is no camera or OCR here. The screen says which side of which card was asked for
// (extra "contentType"); "拍照" writes a placeholder picture (a blank card-shaped JPEG naming that
// side) to the file in extra "outputFilePath" and returns RESULT_OK; "取消" or Back returns
// RESULT_CANCELED.
package com.baidu.ocr.ui.camera

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import java.io.File
import java.io.FileOutputStream

class CameraActivity : Activity() {
    private var outputFilePath: String? = null
    private var contentType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        outputFilePath = intent.getStringExtra(KEY_OUTPUT_FILE_PATH)
        contentType = intent.getStringExtra(KEY_CONTENT_TYPE)

        val padding = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER
        root.setPadding(padding, padding, padding, padding)
        val hint = TextView(this)
        hint.text = "请拍摄" + describe(contentType) + "\n（本应用内没有相机，将使用占位图片）"
        hint.gravity = Gravity.CENTER
        hint.textSize = 16f
        root.addView(hint)
        val take = Button(this)
        take.text = "拍照"
        take.setOnClickListener { capture() }
        root.addView(take, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val cancel = Button(this)
        cancel.text = "取消"
        cancel.setOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }
        root.addView(cancel, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setContentView(root)
    }

    /**
     * Unlike the Baidu OCR camera, which saves the frame it shoots to outputFilePath, this writes
     * an 856×540 light-grey JPEG (quality 90) naming the card side, creating missing parent
     * folders; a missing path or a failed write shows a toast and leaves the screen open.
     */
    private fun capture() {
        val path = outputFilePath
        if (path == null) {
            Toast.makeText(this, "没有保存照片的位置", Toast.LENGTH_SHORT).show()
            return
        }
        val bitmap = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE))
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.DKGRAY
        paint.textSize = 48f
        paint.textAlign = Paint.Align.CENTER
        canvas.drawText(describe(contentType), bitmap.width / 2f, bitmap.height / 2f, paint)
        try {
            val file = File(path)
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        } catch (e: Exception) {
            Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show()
            return
        }
        setResult(RESULT_OK)
        finish()
    }

    private fun describe(type: String?): String = when (type) {
        CONTENT_TYPE_ID_CARD_FRONT -> "身份证正面"
        CONTENT_TYPE_ID_CARD_BACK -> "身份证反面"
        else -> "证件"
    }

    /**
     * Only the two ID-card content types are defined here, whereas the Baidu OCR library also has
     * general and bank-card types; any other type is labelled "证件".
     */
    companion object {
        const val KEY_OUTPUT_FILE_PATH = "outputFilePath"
        const val KEY_CONTENT_TYPE = "contentType"
        const val CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront"
        const val CONTENT_TYPE_ID_CARD_BACK = "IDCardBack"
    }
}

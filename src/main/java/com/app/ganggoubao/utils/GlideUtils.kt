/*
 * Image helpers built on Glide and Matisse. The ImageView extensions start Glide loads, and all
 * except setSizeUrl fall back to the placeholder drawable on error. The Activity extension opens
 * Matisse to pick or capture one JPEG or PNG, and the result comes back in onActivityResult under
 * the given request code. The top-level twins take the receiver as their first argument. Their
 * JvmName avoids a JVM signature clash with the extension, which compiles to the same parameter
 * list.
 */
package com.app.ganggoubao.utils

import android.app.Activity
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Build
import android.widget.ImageView
import com.app.ganggoubao.R
import com.bumptech.glide.Glide
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

fun ImageView.setUrl(url: String) {
    // A blank URL starts no load, so the view keeps whatever it showed before.
    if (!url.isBlank())
        Glide.with(context).load(url).error(R.drawable.zhanweitu).into(this)
}

fun ImageView.setCenterCropUrl(url: String) {
    Glide.with(context).load(url).centerCrop().error(R.drawable.zhanweitu).into(this)
}

/** The same load, for callers that pass the view as the first argument. */
@JvmName("setCenterCropUrlOf")
fun setCenterCropUrl(imageView: ImageView, url: String) = imageView.setCenterCropUrl(url)

fun ImageView.setFilePath(path: String) {
    Glide.with(context).load("file://" + path).error(R.drawable.zhanweitu).into(this)
}

fun ImageView.setUrl(url: Any?) {
    if (context is Activity) {
        val activity = context as Activity
        // Skips the load once the host activity is finishing or destroyed. Activity.isDestroyed
        // exists only from API 17, so older devices check isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isFinishing || activity.isDestroyed)
                return
        } else {
            if (activity.isFinishing)
                return
        }
    }

    Glide.with(context).load(url).error(R.drawable.zhanweitu).into(this)
}

/** The same load, for callers that pass the view as the first argument. */
@JvmName("setUrlOf")
fun setUrl(imageView: ImageView, url: Any?) = imageView.setUrl(url)

/**
 * 以固定尺寸 2048x800 加载图片，减少大图的内存占用
 */
fun ImageView.setSizeUrl(url: String) {
    // Uses override to decode at 2048x800 and sets no error drawable, so a failed load leaves the
    // view unchanged.
    Glide.with(context).load(url)
            .override(2048, 800)
            .into(this)
}

fun Activity.chooseImage(request: Int = REQUEST_CHOOSE_IMG) {

    // Allows a single JPEG/PNG selection with camera capture. Captured files are shared through
    // this FileProvider authority, which must match the one declared in the manifest.
    Matisse.from(this)
            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
            .countable(false)
            .showSingleMediaType(true)
            .capture(true)
            .captureStrategy(CaptureStrategy(true, "com.app.ganggoubao.fileprovider"))
            .maxSelectable(1)
            .restrictOrientation(SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .forResult(request)
}

/** The same picker, for callers that pass the activity as the first argument. */
@JvmName("chooseImageOf")
fun chooseImage(activity: Activity, request: Int = REQUEST_CHOOSE_IMG) = activity.chooseImage(request)

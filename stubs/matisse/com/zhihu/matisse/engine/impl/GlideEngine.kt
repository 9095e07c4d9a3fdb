// Stand-in for the Matisse image picker (com.zhihu.matisse, not served by any registry): thumbnails
// loaded with Glide.
package com.zhihu.matisse.engine.impl

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zhihu.matisse.engine.ImageEngine

class GlideEngine : ImageEngine {
    override fun loadThumbnail(context: Context, resize: Int, imageView: ImageView, uri: Uri) {
        Glide.with(context)
                .load(uri)
                .apply(RequestOptions().override(resize, resize).centerCrop())
                .into(imageView)
    }
}

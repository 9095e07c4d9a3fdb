/*
 * Shows a list of picture strings full screen, one per page, opening at a chosen index.
 * startPhotoView puts the list under IMAGES_PHOTO and the index under POSITION_PHOTO, and onCreate
 * reads both back from the intent. The pager makes one ImageView per page as it is shown and
 * removes it from the pager when the page is let go, so only pages near the current one hold a
 * view.
 */
package com.app.ganggoubao.commonlib.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.app.ganggoubao.R
import com.app.ganggoubao.utils.IMAGES_PHOTO
import com.app.ganggoubao.utils.POSITION_PHOTO
import com.app.ganggoubao.utils.setUrl

import kotlinx.android.synthetic.main.activity_photo_view.*

/**
 * Shows the pictures passed in IMAGES_PHOTO one per page, opening at POSITION_PHOTO.
 */
class PhotoViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_view)
        // A missing extra gives an empty list, so the pager has no pages instead of failing.
        val images: List<String> = intent.getStringArrayListExtra(IMAGES_PHOTO) ?: arrayListOf()
        view_pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = images.size

            // Each page's key object is its own ImageView, so identity tells the pager which view
            // belongs to which page.
            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = ImageView(container.context)
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                imageView.setUrl(images[position])
                // The view must be in the container before it is returned; destroyItem later
                // removes this same object.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        // ViewPager clamps the index, so position 7 with 3 images opens the last page, index 2.
        view_pager.currentItem = intent.getIntExtra(POSITION_PHOTO, 0)
    }

    companion object {
        /**
         * position is an index into images, counted from 0.
         */
        fun startPhotoView(activity: Activity, images: ArrayList<String>, position: Int) {
            val intent = Intent(activity, PhotoViewActivity::class.java)
            intent.putStringArrayListExtra(IMAGES_PHOTO, images)
            intent.putExtra(POSITION_PHOTO, position)
            activity.startActivity(intent)
        }
    }
}

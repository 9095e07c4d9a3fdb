/*
 * Shows a single CircleFriendItemFragment in fl_content under a "好友" toolbar whose back icon
 * finishes the activity, passing the launching intent's integer "type" extra on to the fragment as
 * its argument.
 */
package com.app.ganggoubao.ui.proxy

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import android.widget.TextView
import com.app.ganggoubao.R
import com.app.ganggoubao.ui.circle.item.CircleFriendItemFragment
import org.jetbrains.anko.sdk25.coroutines.onClick

class FriendProxyActivity : AppCompatActivity() {

    /**
     * Read lazily on first use in onCreate; a missing extra gives 1.
     */
    private val type by lazy{
        intent.getIntExtra("type",1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content)
        findViewById<TextView>(R.id.toolbar_title).text = "好友"
        findViewById<ImageView>(R.id.toolbarBack).onClick {
            finish()
        }
        val fragment = CircleFriendItemFragment()
        val bundle = Bundle()
        bundle.putInt("type", type)
        fragment.arguments = bundle
        // replace clears whatever fragment already sits in fl_content, so a recreated activity
        // ends up holding one fragment, not two.
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, fragment).commit()
    }
}

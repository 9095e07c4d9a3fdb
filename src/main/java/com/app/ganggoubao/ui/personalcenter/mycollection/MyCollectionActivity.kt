/*
 * Shows the user's collection screen by setting the toolbar title and placing a CollectionFragment
 * in the layout; it loads no data itself.
 */
package com.app.ganggoubao.ui.personalcenter.mycollection

import android.widget.TextView
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.ui.personalcenter.fragment.CollectionFragment

class MyCollectionActivity : MVPBaseActivity<MyCollectionContract.View, MyCollectionPresenter>(), MyCollectionContract.View {

    override fun getLayoutRes(): Int {
        return R.layout.my_collection_activity

    }

    override fun initView() {
        val toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.text = "我的收藏"


        // replace clears any fragment already in fl_content, so the container holds only this
        // fragment.
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, CollectionFragment.newInstance("1")).commit()
    }

    override fun initData() {

    }

}

/*
 * Shows a three-page swipeable welcome screen and records a flag in shared preferences as soon as
 * the pages are built. Each page carries its own launch button and two agreement links, all wired
 * to the same handlers. Launch opens the login screen and closes this one; each link passes a
 * title string to getHtml.
 */
package com.app.ganggoubao

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.base.BaseActivity
import com.app.ganggoubao.ui.login.login.LoginActivity
import com.app.ganggoubao.utils.CLIENT_ID
import com.privovel.maiyadai.adapter.MyPagerAdapter

import org.jetbrains.anko.sdk25.coroutines.onClick

class WelComeActivity : BaseActivity(){
    override fun getLayoutRes(): Int {
        return  R.layout.welcome_activity
    }

    override fun initView() {
        // The flag is written before any button is tapped, so it stays set even if the user leaves
        // without pressing launch.
        SPUtil.put(this, CLIENT_ID,"true")
        // Inflated with no parent and not attached, so the page can be handed to the pager adapter
        // afterwards.
        val container1: View =
            LayoutInflater.from(this@WelComeActivity.getLayoutInflater().context)
                .inflate(R.layout.welcome_layout1, null, false)
        val container2: View =
            LayoutInflater.from(this@WelComeActivity.getLayoutInflater().context)
                .inflate(R.layout.welcome_layout2, null, false)
        val container3: View =
            LayoutInflater.from(this@WelComeActivity.getLayoutInflater().context)
                .inflate(R.layout.welcome_layout3, null, false)

        // All three pages reuse the same view ids, so each lookup must go through its own
        // container to reach that page's copy.
        val launch1  : TextView = container1.findViewById(R.id.tv_launch) as TextView
        launch1. onClick { launchLoginActivity() }

        val launch2   = container2.findViewById<TextView>(R.id.tv_launch) as TextView
        launch2. onClick { launchLoginActivity() }

        val launch3   = container3.findViewById<TextView>(R.id.tv_launch) as TextView
        launch3. onClick { launchLoginActivity() }

        val tvPrivacy1 = container1.findViewById<TextView>(R.id.tv_privacy) as TextView
        tvPrivacy1. onClick { getHtml("钢构宝服务协议")}

        val tvPrivacy2 = container2.findViewById<TextView>(R.id.tv_privacy) as TextView
        tvPrivacy2. onClick {  getHtml("钢构宝服务协议") }

        val tvPrivacy3 = container3.findViewById<TextView>(R.id.tv_privacy) as TextView
        tvPrivacy3. onClick {  getHtml("钢构宝服务协议") }


        val tvPotocol1 = container1.findViewById<TextView>(R.id.tv_protocol) as TextView
        tvPotocol1. onClick { getHtml("钢构宝隐私协议") }

        val tvPorocol2 = container2.findViewById<TextView>(R.id.tv_protocol) as TextView
        tvPorocol2. onClick {  getHtml("钢构宝隐私协议")  }

        val tvPorocol3 = container3.findViewById<TextView>(R.id.tv_protocol) as TextView
        tvPorocol3. onClick {  getHtml("钢构宝隐私协议")  }

        // List order sets page order, with container1 shown first.
        var mMyPagerAdapter = MyPagerAdapter(arrayListOf(container1,container2,container3))

        val mBinding = findViewById<ViewPager>(R.id.viewpager)
        mBinding.adapter = mMyPagerAdapter




    }

    fun launchLoginActivity(){
        val block: Intent.() -> Unit = {
        }
        val bundle: Bundle? = null
        val intent = Intent(this, LoginActivity::class.java)
        intent.block()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // A negative request code means no result comes back, so this behaves like a plain
            // start.
            startActivityForResult(intent, -1, bundle)
        } else {
            startActivityForResult(intent, -1)
        }
        // Finishing removes the welcome screen from the back stack, so Back from login does not
        // return here.
        finish()
    }

    override fun initData() {
    }


}

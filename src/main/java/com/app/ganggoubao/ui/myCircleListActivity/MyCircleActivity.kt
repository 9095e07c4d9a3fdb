/*
 * Shows the signed-in user's circle summary screen. initView wires the toolbar and four tap
 * targets, then calls getData, which fills the avatar and name from values read through SPUtil and
 * asks the network for counts. Two tap targets open MyCircleListActivity and two open
 * MyCircleConllecActivity, each through startActivityForResult with request code -1. The counts
 * are fetched on the io scheduler and written to three text views on the main thread.
 */
package com.app.ganggoubao.ui.myCircleListActivity

import android.content.Intent
import android.os.Build
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.R
import com.app.ganggoubao.base.BaseActivity
import com.app.ganggoubao.module.apibean.PersonCircle
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.utils.setUrl
import com.app.ganggoubao.widget.CommonItemView
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.sdk25.coroutines.onClick

class MyCircleActivity : BaseActivity(){
    override fun getLayoutRes() = R.layout.personal_circle_activity

    /**
     * Left empty; all loading runs from initView through getData.
     */
    override fun initData() {}

    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = "我的云钢通圈"
        findViewById<ImageView>(R.id.toolbarBack).onClick {
            finish()
        }
        findViewById<CommonItemView>(R.id.fabu).onClick {
            val intent = Intent(this@MyCircleActivity, MyCircleListActivity::class.java)
            // The three-argument overload that takes an options Bundle exists only from API 16
            // (JELLY_BEAN), so older devices use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Android treats a negative request code like a plain startActivity, so no result
                // comes back to this screen.
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }
        findViewById<CommonItemView>(R.id.shouc).onClick {
            val intent = Intent(this@MyCircleActivity, MyCircleConllecActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }

        // This container and the shouc item open the same screen, just as publish_container and
        // fabu do.
        findViewById<LinearLayout>(R.id.conllecte_container).onClick {
            val intent = Intent(this@MyCircleActivity, MyCircleConllecActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }
        findViewById<LinearLayout>(R.id.publish_container).onClick {
            val intent = Intent(this@MyCircleActivity, MyCircleListActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }
        getData()
    }

    fun getData() {
        val iv = findViewById<CircleImageView>(R.id.iv)
        setUrl(iv as ImageView, SPUtil.getString(this, "url"))
        // The safe call plus == true turns a null name into false, so both a null and an empty
        // "nick_name" fall back to the stored "mobile" value.
        if (SPUtil.getString(this, "nick_name")?.isNotEmpty() == true) {
            findViewById<TextView>(R.id.nick_name).text = SPUtil.getString(this, "nick_name")
        } else {
            findViewById<TextView>(R.id.nick_name).text = SPUtil.getString(this, "mobile")
        }
        // The request body is a BaseRequestBean wrapping a default RequestBean.
        NetWorkFactory.get()
            .personCircle(body = BaseRequestBean(data = RequestBean()))
            .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<PersonCircle>() {
                // Runs on the main thread because of observeOn above, which these view updates
                // require.
                override fun doOnNext(data: PersonCircle?, msg: String) {
                    // A null data sets null text, which blanks all three counts.
                    findViewById<TextView>(R.id.tv_zan).text = data?.likes
                    findViewById<TextView>(R.id.tv_collect).text = data?.collets
                    findViewById<TextView>(R.id.tv_publish).text = data?.publishs
                }

                // Shows the server message as a short toast and leaves the counts as they were.
                override fun doOnNoData(msg: String) {
                    Toast.makeText(this@MyCircleActivity, msg, Toast.LENGTH_SHORT).show()
                }
            })
    }
}

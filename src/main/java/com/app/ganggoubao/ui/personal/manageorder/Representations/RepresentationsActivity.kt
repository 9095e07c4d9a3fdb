/*
 * Screen for submitting an appeal on one project: tapping confirm posts the project id from the
 * launching intent with the typed explanation, then, on success, shows the server message and
 * opens the main screen. The call runs on the IO scheduler and its callback on the main thread,
 * where toasting and starting activities are allowed.
 */
package com.app.ganggoubao.ui.personal.manageorder.Representations

import android.content.Intent
import android.os.Build
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.app.ganggoubao.MainActivity
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.base.BaseActivity
import com.app.ganggoubao.module.apibean.RequestProjectHearing
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.sdk25.coroutines.onClick

class RepresentationsActivity : BaseActivity() {
    /**
     * Read from the launching intent on first access, which happens at click time; a missing extra
     * gives null.
     */
    private val mProjectId by lazy {
        intent.getStringExtra("project_id")
    }

    override fun initData() {
    }

    override fun initView() {
        val toolBarTitle = findViewById<TextView>(R.id.toolbar_title)
        toolBarTitle.text = "申述"

        val Btn_ok = findViewById<TextView>(R.id.Btn_ok)
        Btn_ok.onClick {
            NetWorkFactory.get().projectHearing(body = BaseRequestBean(
                    data =
                    RequestProjectHearing(mProjectId, findViewById<EditText>(R.id.explain).text.toString())))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<Any>() {
                        override fun doOnNext(data: Any?, msg: String) {
                            Toast.makeText(App.sContext, msg, Toast.LENGTH_SHORT).show()
                            // back to the main screen
                            val intent = Intent(this@RepresentationsActivity, MainActivity::class.java)
                            // The overload taking an options Bundle exists only from API 16, so
                            // older devices use the two-argument form; a negative request code
                            // means no result comes back, so this acts like a plain start.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                startActivityForResult(intent, -1, null)
                            } else {
                                startActivityForResult(intent, -1)
                            }
                        }

                        override fun doOnNoData(msg: String) {
                        }
                    })
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.representations_activity
    }
}

/*
 * Feedback screen: it checks that the typed text is not empty and hands it to FeedbackPresenter.
 * The screen closes once the presenter reports success.
 */
package com.app.ganggoubao.ui.setting.feedback

import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity

import org.jetbrains.anko.sdk25.coroutines.onClick

class FeedbackActivity : MVPBaseActivity<FeedbackContract.View, FeedbackPresenter>(),FeedbackContract.View{
    override fun getLayoutRes(): Int {
       return R.layout.feedback_activity
    }

    override fun initData() {

    }

    override fun onSuccessData() {
        // App.sContext is used for the toast instead of the activity, so the message can still
        // show after finish() closes the screen.
        Toast.makeText(App.sContext, "意见反馈成功", Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Failure has no handling here, so the screen stays open and shows no message.
     */
    override fun onDefeat() {

    }

    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text ="意见反馈"
        findViewById<TextView>(R.id.feed_back).onClick {
            val str=findViewById<EditText>(R.id.tv_feed_back).text.toString()
            // Only a truly empty field is rejected; text made of spaces still gets submitted.
            if (str.isEmpty()){
                Toast.makeText(App.sContext, "意见反馈内容不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            mPresenter?.FeedBack(findViewById<EditText>(R.id.tv_feed_back).text.toString())
        }
    }

}

/*
 * Shows a confirmation screen whose only behavior is closing itself when tv_sure is tapped; its
 * presenter carries no logic.
 */
package com.app.ganggoubao.ui.personalcenter.withdraw.bindingsuccee

import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import kotlinx.android.synthetic.main.activity_binding_succee.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class BindingSucceeActivity : MVPBaseActivity<BindingSucceeContract.View, BindingSucceePresenter>(), BindingSucceeContract.View {
    override fun initView() {
        // Finishing returns to whichever activity sits below this one in the back stack.
        tv_sure.onClick { finish() }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_binding_succee
    }

    override fun initData() {
    }

}

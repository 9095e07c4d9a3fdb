/*
 * Empty view and presenter interfaces that tie the authentication screen into the MVP base
 * classes.
 */
package com.app.ganggoubao.ui.personalcenter.myauthentication

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

class MyAuthenticationContract {

    interface View : BaseView {


    }

    interface Presenter : BasePresenter<View> {


    }

}

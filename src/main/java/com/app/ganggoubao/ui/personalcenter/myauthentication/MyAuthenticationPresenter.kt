/*
 * Has no members of its own and only joins the activity to the base presenter.
 */
package com.app.ganggoubao.ui.personalcenter.myauthentication

import com.app.ganggoubao.basemvp.BasePresenterImpl

class MyAuthenticationPresenter : BasePresenterImpl<MyAuthenticationContract.View>(),MyAuthenticationContract.Presenter{
}

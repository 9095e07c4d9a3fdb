/*
 * Presenter for the mall screen, bound to its view through BasePresenterImpl.
 */
package com.app.ganggoubao.ui.personalcenter.mymall

import com.app.ganggoubao.basemvp.BasePresenterImpl

class MyMallPresenter : BasePresenterImpl<MyMallContract.View>(), MyMallContract.Presenter {

}

/*
 * Presenter for the circle home screen; adds nothing to its base implementation.
 */
package com.app.ganggoubao.ui.circle.home

import com.app.ganggoubao.basemvp.BasePresenterImpl

class CirclePresenter :BasePresenterImpl<CircleContract.View>(),CircleContract.Presenter{
}

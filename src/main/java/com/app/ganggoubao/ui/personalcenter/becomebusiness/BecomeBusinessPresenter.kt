/*
 * Presenter with no behavior of its own; everything comes from BasePresenterImpl.
 */
package com.app.ganggoubao.ui.personalcenter.becomebusiness

import com.app.ganggoubao.basemvp.BasePresenterImpl

class BecomeBusinessPresenter  : BasePresenterImpl<BecomeBusinessContract.View>(), BecomeBusinessContract.Presenter {
}

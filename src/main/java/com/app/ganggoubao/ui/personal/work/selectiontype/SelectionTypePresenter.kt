/*
 * Binds the base presenter implementation to this screen's view contract without adding anything.
 */
package com.app.ganggoubao.ui.personal.work.selectiontype

import com.app.ganggoubao.basemvp.BasePresenterImpl

class SelectionTypePresenter : BasePresenterImpl<SelectionTypeContract.View>(), SelectionTypeContract.Presenter {

}

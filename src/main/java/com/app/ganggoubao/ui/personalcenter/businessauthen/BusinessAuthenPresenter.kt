/*
 * Presenter for the BusinessAuthen screen, using only what BasePresenterImpl provides.
 */
package com.app.ganggoubao.ui.personalcenter.businessauthen

import com.app.ganggoubao.basemvp.BasePresenterImpl

class BusinessAuthenPresenter : BasePresenterImpl<BusinessAuthenContract.View>(), BusinessAuthenContract.Presenter {
}

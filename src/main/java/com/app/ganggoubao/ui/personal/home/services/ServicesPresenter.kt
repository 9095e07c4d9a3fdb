/*
 * Presenter for the services screen with no behaviour beyond BasePresenterImpl.
 */
package com.app.ganggoubao.ui.personal.home.services

import com.app.ganggoubao.basemvp.BasePresenterImpl

class ServicesPresenter : BasePresenterImpl<ServicesContract.View>(), ServicesContract.Presenter

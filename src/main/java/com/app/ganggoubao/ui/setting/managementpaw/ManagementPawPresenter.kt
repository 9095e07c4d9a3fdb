/*
 * Presenter for the management screen; it adds no behavior to BasePresenterImpl.
 */
package com.app.ganggoubao.ui.setting.managementpaw

import com.app.ganggoubao.basemvp.BasePresenterImpl

class ManagementPawPresenter:BasePresenterImpl<ManagementPawContract.View>(),ManagementPawContract.Presenter{



}

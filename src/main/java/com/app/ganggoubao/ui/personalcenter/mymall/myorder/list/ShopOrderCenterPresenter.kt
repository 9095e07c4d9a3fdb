/*
 * Presenter for the shop order screen, with no behaviour beyond BasePresenterImpl.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.myorder.list

import com.app.ganggoubao.basemvp.BasePresenterImpl

class ShopOrderCenterPresenter:BasePresenterImpl<ShopOrderCenterContract.View>(),ShopOrderCenterContract.Presenter {
}

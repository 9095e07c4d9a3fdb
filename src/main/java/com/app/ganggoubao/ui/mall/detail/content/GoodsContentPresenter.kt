/*
 * Presenter for the goods description fragment; it adds nothing to the base implementation.
 */
package com.app.ganggoubao.ui.mall.detail.content

import com.app.ganggoubao.basemvp.BasePresenterImpl

class GoodsContentPresenter : BasePresenterImpl<GoodsContentContract.View>(), GoodsContentContract.Presenter {

}

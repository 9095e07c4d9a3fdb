/*
 * Presenter for the collection screen that adds nothing to the inherited base behaviour.
 */
package com.app.ganggoubao.ui.personalcenter.mycollection

import com.app.ganggoubao.basemvp.BasePresenterImpl

class MyCollectionPresenter : BasePresenterImpl<MyCollectionContract.View>(), MyCollectionContract.Presenter {


}

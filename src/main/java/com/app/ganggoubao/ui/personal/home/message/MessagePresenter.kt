/*
 * Inherits everything from BasePresenterImpl and adds no methods of its own.
 */
package com.app.ganggoubao.ui.personal.home.message

import com.app.ganggoubao.basemvp.BasePresenterImpl

class MessagePresenter : BasePresenterImpl<MessageContract.View>(), MessageContract.Presenter {

}

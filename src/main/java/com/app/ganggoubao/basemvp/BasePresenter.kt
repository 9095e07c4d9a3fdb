package com.app.ganggoubao.basemvp

/**
 * The presenter side of every MVP contract; the screen attaches itself as the view on create and
 * detaches on destroy.
 */
interface BasePresenter<V : BaseView> {
    fun attachView(view: V)

    fun detachView()
}

/*
 * Sends two requests for one project and reports the results to the view: one invites a store to
 * make an offer, the other fetches one page of stores. Both build a BaseRequestBean, run on the
 * RxJava io scheduler and switch to the Android main thread before the view is called. The only
 * shared state is mView from BasePresenterImpl, and every view call is skipped while it is null.
 */
package com.app.ganggoubao.ui.personal.manageorder.invitationoffer

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.InvitationStoresBean
import com.app.ganggoubao.module.apibean.RequestInvitationOffer
import com.app.ganggoubao.module.apibean.RequestProjectOffers
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class InvitationOfferPresenter :BasePresenterImpl<InvitationOfferContract.View>(), InvitationOfferContract.Presenter  {

    override fun invitationOffer(project_id: String, store_id: Int) {
        // The project id and store id go in the request body together; the response's payload type
        // is Any because only the outcome matters here.
        NetWorkFactory.get().invitationOffer(body = BaseRequestBean(data = RequestInvitationOffer(project_id, store_id)))
            .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(
                object : BaseObserver<Any>() {
                    override fun doOnNext(data: Any?, msg: String) {
                        // The payload is ignored, so success only tells the view that the call
                        // went through.
                        mView?.onSuccessData()
                    }

                    // A no-data response triggers no view callback.
                    override fun doOnNoData(msg: String) {

                    }

                }
            )
    }

    override fun serviceStores(page: Int, refreshState: Int, project_id: String) {
        // Only the page and the project id are sent; refreshState stays local and is handed back
        // unchanged in every view callback.
        NetWorkFactory.get().invitationStores(body = BaseRequestBean(data = RequestProjectOffers(project_id, page)))
            .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(
                object : BaseObserver<InvitationStoresBean>() {
                    override fun doOnNext(data: InvitationStoresBean?, msg: String) {
                        //开始处理返回的结果
                        data?.let {
                            // This is true only for a non-null list with at least one element; a
                            // null list gives null == false, which is false, so it goes to
                            // omDownDefeat just like an empty list.
                            if (it.list?.isNullOrEmpty() == false) {
                                mView?.onDownSuccess(refreshState, data)
                            } else {
                                mView?.omDownDefeat(refreshState)


                            }
                        } ?: mView?.omDownDefeat(refreshState)
                    }

                    override fun doOnNoData(msg: String) {
                        // A no-data reply is reported the same way as an empty page.
                        mView?.omDownDefeat(refreshState)
                    }

                }
            )
    }

}

/*
 * Fetches one page of messages of a given type and reports back to the view on the main thread.
 * Only a response with a non-empty list counts as success. An empty or missing list and the
 * no-data case both report failure with the original refresh state, so the view does not advance
 * its page for them.
 */
package com.app.ganggoubao.ui.personal.home.messagelist

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.MessageBean
import com.app.ganggoubao.module.apibean.RequestCollections
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 按类型分页获取消息列表
 */
class MessageListPresenter : BasePresenterImpl<MessageListContract.View>(), MessageListContract.Presenter {

    override fun getMessageData(type: Int, refreshState: Int, page: Int) {
        // The request runs on the io scheduler and its results are observed on the main thread,
        // because the callbacks update views.
        NetWorkFactory.get().message(
           body = BaseRequestBean(data = RequestCollections(type = type, page = page)))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<MessageBean>() {
                override fun doOnNext(data: MessageBean?, msg: String) {
                    if (data?.list?.isNotEmpty() == true) {
                        mView?.DownSuccessData(refreshState, data)
                        return
                    }
                    mView?.DownDefeat(refreshState)
                }

                override fun doOnNoData(msg: String) {
                    mView?.DownDefeat(refreshState)
                }
            })
    }
}

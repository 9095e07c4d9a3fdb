/*
 * Sends new circle posts and region lookups to the server for the publish screen, then hands the
 * results back to its view. Both calls wrap a request bean in BaseRequestBean and run the network
 * call on the IO scheduler. Callbacks arrive on the Android main thread, where the view may be
 * touched.
 */
package com.app.ganggoubao.ui.circle

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.RequestArea
import com.app.ganggoubao.module.apibean.RequestCommunity
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CirclePublishPresenter : BasePresenterImpl<CirclePublishContract.View>(), CirclePublishContract.Presenter {
    /**
     * Photos, address and coordinates are all passed as strings, unchanged, in one
     * RequestCommunity body. The view hears onBusiness from doOnNext and onDefail from doOnNoData.
     * Neither callback fires if mView is null by the time the response arrives.
     */
    override fun publish(photos: String, title: String, content: String, address: String, lng: String, lat: String) {
        NetWorkFactory.get().communityPush(body = BaseRequestBean(data = RequestCommunity(photos = photos,content = content,title = title,address = address, lng = lng, lat = lat)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNext(data: Any?,msg:String) {
                        mView?.onBusiness()
                    }

                    override fun doOnNoData(msg: String) {
                        mView?.onDefail()
                    }

                })
    }

    /**
     * type picks which view callback gets the result, so one request serves three separate
     * pickers: getAreas(id, 2) ends in onTwoData. Nothing reaches the view for a type other than
     * 1, 2 or 3, for a null payload, or on the doOnNoData path.
     */
    override fun getAreas(parentId: String,type:Int) {
        NetWorkFactory.get().area(BaseRequestBean(data = RequestArea(parentId)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<AreaBean>() {
                    override fun doOnNoData(msg: String) {
                    }

                    override fun doOnNext(data: AreaBean?, msg:String) {
                        data?.apply {
                            when(type){
                                1 ->  mView?.onOneData(data)
                                2 ->  mView?.onTwoData(data)
                                3 ->  mView?.onThreeData(data)
                            }
                        }
                    }

                })
    }

}

/*
 * Sends four requests through NetWorkFactory, each with its payload wrapped in a BaseRequestBean,
 * and hands the parsed results to the attached view. Every call follows the same path: build the
 * observable, create a BaseObserver whose doOnNext receives the body, then subscribe on the IO
 * scheduler and observe on the Android main thread. The presenter keeps no state of its own and
 * only reads mView, so results go nowhere once no view is attached. A no-data response leaves the
 * view unchanged in all four calls.
 */
package com.app.ganggoubao.ui.personalcenter.me.shop

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.OrderStoreInfo
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.apibean.RequestFriendId
import com.app.ganggoubao.module.apibean.RequestIsFriend
import com.app.ganggoubao.module.apibean.UserDirectoriesData
import com.app.ganggoubao.module.apibean.UserInfoData
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ShopMePresenter :BasePresenterImpl<ShopMeContract.View>(),ShopMeContract.Presenter{


    override fun handleFriend(userId: Int,apply_status:String) {
        // Only userId goes into the request, as friend_id; both callbacks are empty, so the view
        // never hears whether the add succeeded.
        val observable = NetWorkFactory.get().addFriend(body = BaseRequestBean(data = RequestFriendId(friend_id = userId)))
        val baseObserver = object : BaseObserver<Any?>() {
            override fun doOnNext(baseBean: Any?, message: String) {}

            override fun doOnNoData(message: String) {}
        }
        // The network work and its disposal run on IO threads, while the callbacks run on the main
        // thread, which Android view updates require.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver)
    }

    override fun orderStoreInfo() {
        val observable = NetWorkFactory.get().orderStoreInfo(body = BaseRequestBean(data = RequestBean()))
        val baseObserver = object : BaseObserver<OrderStoreInfo?>() {
            override fun doOnNext(baseBean: OrderStoreInfo?, message: String) {
                // A successful response with a null body is dropped here rather than passed to the
                // view.
                if (null != baseBean) {
                    mView?.onOrderStoreInfo(baseBean)
                }
            }
            override fun doOnNoData(message: String) {

            }
        }
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver)
    }


    override fun getUserInfoData(){
      val observable = NetWorkFactory.get().userInfo2(body = BaseRequestBean(data = RequestBean()))
      val baseObserver = object : BaseObserver<UserInfoData?>() {
          override fun doOnNext(baseBean: UserInfoData?, message: String) {
              if (null != baseBean) {
                  mView?.onUserData(baseBean)
              }
          }

          override fun doOnNoData(message: String) {

          }
        }
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver)
    }

    override fun directories() {
        // is_friend is fixed at 0 for every call, so the caller cannot choose this filter.
        val observable = NetWorkFactory.get().directories(body = BaseRequestBean(data = RequestIsFriend(is_friend = 0 )))
        val baseObserver = object : BaseObserver<UserDirectoriesData?>() {
            override fun doOnNext(baseBean: UserDirectoriesData?, message: String) {
                if (null != baseBean) {
                    mView?.onUserDirectoriesData(baseBean)
                }
            }
            override fun doOnNoData(message: String) {

            }
        }
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver)
    }
}

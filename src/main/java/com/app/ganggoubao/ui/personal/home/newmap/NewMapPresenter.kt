/*
 * Loads data for a map screen through network calls. These cover store and project markers, store
 * details, contact info, project details and adding or removing a store as a favorite. Each call
 * runs on the io scheduler and delivers its result to the view on the main thread. Map loading is
 * chained: storesMap fetches stores, then myprojects appends projects to that same list and passes
 * the combined list to the view. The two disposable fields hold the in-flight map and project
 * calls, so a new search disposes of the old ones and a stale reply cannot replace newer markers.
 */
package com.app.ganggoubao.ui.personal.home.newmap

import android.widget.Toast
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.MapBean
import com.app.ganggoubao.module.apibean.RequestFriendId
import com.app.ganggoubao.module.apibean.RequestMyProjects2
import com.app.ganggoubao.module.apibean.RequestStore
import com.app.ganggoubao.module.apibean.RequestStoresMap
import com.app.ganggoubao.module.apibean.RequestgetProject
import com.app.ganggoubao.module.apibean.MyProjects
import com.app.ganggoubao.module.apibean.ContactData
import com.app.ganggoubao.module.apibean.GetProject
import com.app.ganggoubao.module.apibean.StoreDetails
import com.app.ganggoubao.module.apibean.StoresMap
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class NewMapPresenter : BasePresenterImpl<NewMapContract.View>(), NewMapContract.Presenter {


    /**
     * Disposable of the current stores request, taken from the observer after subscribe and
     * disposed at the start of the next storesMap call.
     */
    var lastValue: Disposable? = null

    /**
     * Disposable of the current projects request, captured in doOnSubscribe and disposed by both
     * myprojects and storesMap before they start a new request.
     */
    private var lastProjects: Disposable? = null

    override fun contact(userId: String) {
        // The id is converted with toInt, so a non-numeric userId throws NumberFormatException
        // before any request is sent.
        NetWorkFactory.get()
                .contact(body = BaseRequestBean(data = RequestFriendId(userId.toInt())))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ContactData>(){
                    override fun doOnNext(data: ContactData?, msg: String) {
                        if (data != null){
                            mView?.onContactMobile(data)
                        }
                    }

                    override fun doOnNoData(msg: String) {
                        // The server message is shown as a short toast through the application
                        // context, independent of whether a view is attached.
                        Toast.makeText(App.sContext,msg,Toast.LENGTH_SHORT).show()
                    }
                })
    }

    override fun collection(store_id: String) {
        NetWorkFactory.get()
                .collection(body = BaseRequestBean(data = RequestStore(store_id)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>(){
                    // Any reply with data counts as success; a no-data reply leaves the view
                    // uninformed.
                    override fun doOnNext(data: Any?, msg: String) {
                        mView?.onCollectionSuccess()
                    }

                    override fun doOnNoData(msg: String) {
                    }
                })
    }

    override fun cancelCollection(store_id: String) {
        NetWorkFactory.get()
                .cancelCollection(body = BaseRequestBean(data = RequestStore(store_id)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>(){
                    override fun doOnNext(data: Any?, msg: String) {
                        mView?.onCollectionCancel()
                    }

                    override fun doOnNoData(msg: String) {
                    }
                })
    }

    override fun getProject(project_id: String) {
        NetWorkFactory.get()
                .getProject(body = BaseRequestBean(data = RequestgetProject(project_id)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<GetProject>(){
                    // A reply whose data is null does not reach the view.
                    override fun doOnNext(data: GetProject?, msg: String) {
                        if (data != null){
                            mView?.onOrderProjectData(data)
                        }
                    }

                    override fun doOnNoData(msg: String) {
                    }
                })
    }

    /**
     * Projects are appended in place to the caller's list, and that same list object goes to the
     * view in both the data and the no-data case. For example, 3 stores already in the list plus 2
     * returned projects gives the view 5 beans, stores first.
     */
    override fun myprojects(lat: String, lng: String, scale: String, list:ArrayList<MapBean> , keyword:String) {
        // Disposing the earlier call first means only the latest projects request can deliver to
        // the view.
        lastProjects?.let { if (!it.isDisposed)  it.dispose() }
        NetWorkFactory.get()
                .myprojects2(body = BaseRequestBean(data = RequestMyProjects2(lng, lat, scale,keyword)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { lastProjects = it }
                .subscribe(object : BaseObserver<MyProjects>() {
                    override fun doOnNext(data: MyProjects?, msg: String) {
                        if (data != null){
                                    val items = data.list
                                    for (item in items) {
                                        // Each project becomes a MapBean with its id parsed as an
                                        // Int and its latitude and longitude taken over, while the
                                        // other fields are fixed at "", -1, -1 and 0.
                                        val bean = MapBean(
                                            item.project_id.toInt(),
                                            "",
                                            -1,
                                            -1,
                                            item.lat,
                                            item.lng,
                                             0
                                        )
                                        list.add(bean)
                                    } }
                        mView?.OnSuccesData(list)
                    }

                    override fun doOnNoData(msg: String) {
                        // With no project data the list goes through unchanged, so stores already
                        // found still appear.
                        mView?.OnSuccesData(list)
                    }

                })
    }

    override fun storeInfo(store_id: String) {
        NetWorkFactory.get()
                .storedetails(body = BaseRequestBean(data = RequestStore(store_id)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<StoreDetails>() {
                    // A reply whose data is null does not reach the view.
                    override fun doOnNext(data: StoreDetails?, msg: String) {
                        if (data != null){
                            mView?.OnInfoData(data)
                        }
                    }
                    override fun doOnNoData(msg: String) {
                    }

                })
    }

    /**
     * The view receives nothing until both the stores request and the follow-up myprojects request
     * have returned. If stores come back with no data, only the projects are requested and shown.
     */
    override fun storesMap(lat: String, lng: String, scale: String,  search_type: String, search_key: String) {
        // The observer does not call the view itself; it chains into myprojects with the same
        // position, scale and search key. A success reply whose data is null stops the chain, and
        // the view gets nothing.
        val o = object : BaseObserver<StoresMap>() {
            override fun doOnNext(data: StoresMap?, msg: String) {
                if (data != null){
                     myprojects(lat, lng, scale, data.list as ArrayList<MapBean>, search_key)
                }
            }

            override fun doOnNoData(msg: String) {
                myprojects(lat, lng, scale, ArrayList<MapBean>(), search_key)
            }
        }
        // Cancel the previous map request before starting a new one
        lastValue?.let { if (!it.isDisposed)  it.dispose() }
        // A projects call left from the previous search is cancelled too; otherwise its list could
        // reach the view after the new search has begun.
        lastProjects?.let { if (!it.isDisposed)  it.dispose() }
        NetWorkFactory.get()
                .storesMap(body = BaseRequestBean(data = RequestStoresMap(lat, lng, scale, search_type,search_key)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o)
        // The observer's disposable is read after subscribe returns, since RxJava calls
        // onSubscribe during subscribe. It is the handle the next storesMap call disposes of.
        lastValue = o.mDisposable

    }

}

/*
 * Submits a shipment by wrapping the four fields in a RequestDeliver inside a BaseRequestBean and
 * sending it to the deliver endpoint, then reports the outcome to the attached view.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.shipments

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestDeliver
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OrderShipmentsPresenter : BasePresenterImpl<OrderShipmentsContract.View>(),
    OrderShipmentsContract.Presenter {

    override fun deliver(order_id: String, express_id: String, express_no: String, remark: String) {
        // The work runs on the io scheduler and the callbacks run on the main thread, so the view
        // can finish itself from onDeliverData.
        NetWorkFactory.get().deliver(
            body = BaseRequestBean(
                data = RequestDeliver(
                    order_id = order_id, express_id = express_id,
                    express_no = express_no, remark = remark
                )
            )
        ).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                // Any response that reaches doOnNext counts as success; the data itself is ignored
                // and only the message is passed on.
                override fun doOnNext(data: Any?, msg: String) {
                    mView?.onDeliverData(true, msg)
                }

                override fun doOnNoData(msg: String) {
                    mView?.onDeliverData(false, msg)
                }
            })
    }
}

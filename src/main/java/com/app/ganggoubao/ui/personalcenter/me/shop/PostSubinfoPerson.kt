/*
 * Posts an RxSubinfoPerson event built with the value 1 on the RxBus instance from get().
 */
package com.app.ganggoubao.ui.personalcenter.me.shop

import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.RxSubinfoPerson

internal fun postSubinfoPerson() {
    RxBus.get().post(RxSubinfoPerson(1))
}

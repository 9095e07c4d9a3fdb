/*
 * Request envelope whose timeStamp defaults to the current Unix seconds and whose sign is
 * getSign() of that timestamp followed by a fixed suffix.
 */
package com.app.ganggoubao.module.base

import com.app.ganggoubao.module.utils.getSign

data class BaseRequestBean<T>(val timeStamp: Long = System.currentTimeMillis() / 1000,
                              val sign: String = (timeStamp.toString() + "SIGN_SALT_PLACEHOLDER").getSign(),
                              var data: T? = null)

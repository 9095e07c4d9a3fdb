/*
 * Holds mobile, code, password and inv_code. RegistrationID, when omitted, is read anew on each
 * construction via SPUtil.getString with App.sApplication and the key "RegistrationID".
 */
package com.app.ganggoubao.module.apibean

import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.app.App

data class RequestRegister(
    val mobile: String,
    val code: String,
    val password: String,
    val inv_code: String,
    val RegistrationID: String = SPUtil.getString(App.sApplication, "RegistrationID")
)

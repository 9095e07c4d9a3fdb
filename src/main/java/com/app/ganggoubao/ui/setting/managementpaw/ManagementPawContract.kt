/*
 * Empty View and Presenter contracts for the management screen, adding nothing to their base
 * interfaces.
 */
package com.app.ganggoubao.ui.setting.managementpaw

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

class ManagementPawContract {

    interface View:BaseView{

    }
    interface Presenter:BasePresenter<View>{


    }

}

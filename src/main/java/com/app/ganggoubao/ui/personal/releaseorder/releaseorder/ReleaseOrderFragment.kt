package com.app.ganggoubao.ui.personal.releaseorder.releaseorder

/**
 * Argument key: whether the fragment is hosted by ReleaseOrderActivity
 */
const val FORM_ACTIVITY = "FORM_ACTIVITY"

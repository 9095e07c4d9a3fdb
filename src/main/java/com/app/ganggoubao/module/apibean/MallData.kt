/*
 * Pairs a Page value with the list of MallBean entries it accompanies.
 */
package com.app.ganggoubao.module.apibean

data class MallData(

        var page: Page,
        var list :List<MallBean>
)

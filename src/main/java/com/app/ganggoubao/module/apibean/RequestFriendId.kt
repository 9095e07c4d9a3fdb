/*
 * Carries one immutable integer friend_id; the data class supplies equality, hashCode and copy.
 */
package com.app.ganggoubao.module.apibean

data class RequestFriendId(

        /**
         * 好友ID
         */
        val friend_id:Int

)

/*
 * One account log entry, where ids and type are integers and change_money and create_time stay
 * strings.
 */
package com.app.ganggoubao.module.apibean

data class AccountItem(val log_id:Int,val user_id:Int,
                       val type:Int,val target_id:Int,
                       val change_money:String,val remark:String,val create_time:String
)

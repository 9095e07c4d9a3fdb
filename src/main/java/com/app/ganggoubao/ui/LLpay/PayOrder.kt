/*
 * Holds the LLpay order as eighteen string fields, each starting as "", so any field never set
 * still goes into the JSON as an empty string. Gson writes these fields under their own names.
 * Java code can either assign a field directly or call the matching setter, and both reach the
 * same field.
 */
package com.app.ganggoubao.ui.LLpay

/**
 * The LLpay order as the server signed it; every field is copied unchanged into the JSON handed
 * to MobileSecurePayer.
 */
class PayOrder {
    /**
     * Field names are the JSON keys Gson writes, so renaming a field changes its key in the order.
     */
    @JvmField var oid_partner: String = ""
    @JvmField var sign_type: String = ""
    @JvmField var busi_partner: String = ""
    @JvmField var no_order: String = ""
    @JvmField var dt_order: String = ""
    @JvmField var name_goods: String = ""
    @JvmField var info_order: String = ""
    /**
     * Kept as text, so the amount is passed on exactly as written, with no number parsing or
     * rounding.
     */
    @JvmField var money_order: String = ""
    @JvmField var notify_url: String = ""
    @JvmField var valid_order: String = ""
    @JvmField var risk_item: String = ""
    @JvmField var user_id: String = ""
    @JvmField var id_type: String = ""
    @JvmField var id_no: String = ""
    @JvmField var acct_name: String = ""
    @JvmField var card_no: String = ""
    @JvmField var flag_modify: String = ""
    @JvmField var sign: String = ""

    // For callers writing order.setX(..); @JvmField above keeps these from clashing with property setters.
    fun setOid_partner(oid_partner: String) { this.oid_partner = oid_partner }
    fun setSign_type(sign_type: String) { this.sign_type = sign_type }
    fun setBusi_partner(busi_partner: String) { this.busi_partner = busi_partner }
    fun setNo_order(no_order: String) { this.no_order = no_order }
    fun setDt_order(dt_order: String) { this.dt_order = dt_order }
    fun setName_goods(name_goods: String) { this.name_goods = name_goods }
    fun setInfo_order(info_order: String) { this.info_order = info_order }
    fun setMoney_order(money_order: String) { this.money_order = money_order }
    fun setNotify_url(notify_url: String) { this.notify_url = notify_url }
    fun setValid_order(valid_order: String) { this.valid_order = valid_order }
    fun setRisk_item(risk_item: String) { this.risk_item = risk_item }
    fun setUser_id(user_id: String) { this.user_id = user_id }
    fun setId_type(id_type: String) { this.id_type = id_type }
    fun setId_no(id_no: String) { this.id_no = id_no }
    fun setAcct_name(acct_name: String) { this.acct_name = acct_name }
    fun setCard_no(card_no: String) { this.card_no = card_no }
    fun setFlag_modify(flag_modify: String) { this.flag_modify = flag_modify }
    /**
     * This setter only stores the value. Nothing here checks the signature against the other
     * fields or works it out again.
     */
    fun setSign(sign: String) { this.sign = sign }
}

/*
 * Mutable holder for one message's address, body, date and type. The fields start null and are set
 * either together by the RestoreMsgModel method or one at a time by the set/get pairs.
 */
package com.belrora.restoreapp.crownsmsbackup.model

class RestoreMsgModel {

    var address: String? = null

    var body: String? = null

    var date: String? = null

    var type: String? = null


    /**
     * A plain method despite its name; the no-argument constructor runs first.
     */
    fun RestoreMsgModel(
        address: String?,
        body: String,
        date: String?,
        type: String?
    ) {
        this.address = address
        this.body = body
        this.date = date
        this.type = type
    }

    fun setAdd(address: String) {
        this.address = address
    }

    fun setbody(body: String) {
        this.body = body
    }

    fun setdate(date: String) {
        this.date = date
    }

    fun settype(type: String) {
        this.type = type
    }

    fun getadd(): String? {
        return address
    }

    fun getbody(): String? {
        return this.body
    }

    fun getdate(): String? {
        return date
    }

    fun gettype(): String? {
        return type
    }

}

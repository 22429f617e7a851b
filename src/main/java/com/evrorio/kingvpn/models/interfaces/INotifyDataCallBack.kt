/*
 * Generic callback that carries an untyped payload along with a type string and a position.
 */
package com.evrorio.kingvpn.models.interfaces

interface INotifyDataCallBack {

    fun notifyData(data: Any, type: String, position: Int)

}

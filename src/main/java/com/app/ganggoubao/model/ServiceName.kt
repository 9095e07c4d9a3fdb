/*
 * Mutable integer service_id and service_name, both set at construction.
 */
package com.app.ganggoubao.model

class ServiceName(service_id: Int, service_name: String) {
    var service_id: Int = service_id
    var service_name: String = service_name
}

/*
 * Contract exposing entity and partner ids as read-write properties.
 */
package com.calretra.common.dataprovider.entity

interface EntityProvider {
    var entityId: String
    var partnerId: String
}

/*
 * Preference keys for the stored entity and partner ids.
 */
@file:JvmName("EntityProviderKt")

package com.calretra.common.dataprovider.entity

const val ENTITY_ID = "entity.id"

const val PARTNER_ID = "partner.id"

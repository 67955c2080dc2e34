/*
 * Describes a tag by its id and name, along with a State value.
 */
package com.calretra.rxp.client.data.model

import com.calretra.rxp.enums.State

data class Tag(
    val id: String,
    val name: String,
    val state: State,
)

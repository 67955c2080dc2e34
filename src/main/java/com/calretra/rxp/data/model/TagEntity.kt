/*
 * Holds a tag's id, name and state, plus whether it is synchronized.
 */
package com.calretra.rxp.data.model

import com.calretra.rxp.enums.State

data class TagEntity(
    val id: String,
    val name: String,
    val state: State,
    val isSynchronized: Boolean
)

/*
 * Tag state; TagDao treats UNDEFINED tags as unsynchronized and can bulk-move them to DISABLED.
 */
package com.calretra.rxp.enums

enum class State {
    UNDEFINED,
    ENABLED,
    DISABLED
}

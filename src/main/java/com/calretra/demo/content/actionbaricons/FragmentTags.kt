/*
 * Holds a fragment tag string kept as a compile-time constant.
 */
package com.calretra.demo.content.actionbaricons

object FragmentTags {
    const val IN_THE_AREA = "InTheArea"
}

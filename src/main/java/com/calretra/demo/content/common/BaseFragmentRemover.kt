/*
 * Declares a one-method contract for removing a child fragment.
 */
package com.calretra.demo.content.common

interface BaseFragmentRemover {
    fun removeChildFragment()
}

/*
 * Declares one no-argument callback, onRefresh, for implementers to handle.
 */
package com.calretra.demo.content.login

interface LayoutRefresh {
    fun onRefresh()
}

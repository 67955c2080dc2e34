/*
 * Single no-argument click callback for a button tied to a web view.
 */
package com.calretra.demo.content.securepayment

interface WebviewButtonListener {
    fun onClick()
}

/*
 * Host fragments used to recognise external link domains in URLs.
 */
package com.calretra.demo.utilities

internal object DeepLinks {
    const val EXTERNAL_URL_BRANCH_IO = "app.link"
    const val EXTERNAL_URL_ONELINK = "onelink.to"
    const val EXTERNAL_URL_PLAYSTORE = "play.google.com"
    const val EXTERNAL_URL_APPSFLYER = "app.appsflyer.com"
}

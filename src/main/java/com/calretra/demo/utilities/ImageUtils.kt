/*
 * Builds an android.resource URI pointing at the app's square_placeholder drawable.
 */
package com.calretra.demo.utilities

import android.net.Uri
import com.calretra.demo.DependencyProvider

fun getPlaceholderUri(): Uri = Uri.parse("android.resource://" +  DependencyProvider.getInstance().appDataProvider().context.packageName + "/drawable/square_placeholder")

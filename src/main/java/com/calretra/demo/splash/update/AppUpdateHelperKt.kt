/*
 * Extension helpers for reading the installed app's version code and trimming version strings.
 */
@file:JvmName("AppUpdateHelperKt")

package com.calretra.demo.splash.update

import android.content.Context

private const val STORE_LAUNCH_INTENT_PATH = "market://details?id="

fun Context.versionCode(): Int {
    return packageManager.getPackageInfo(packageName, 0).versionCode
}

// Keeps only the first three dot-separated parts.
fun String.toBaseVersion(): String {
    return this.split(".").take(3).joinToString(".")
}

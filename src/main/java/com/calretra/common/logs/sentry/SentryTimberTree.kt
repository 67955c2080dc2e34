package com.calretra.common.logs.sentry

import android.content.Context
import android.util.Log
import com.calretra.common.logs.CalretraTimberTree
import com.calretra.common.logs.User

/**
 * The crash-report tree. No report service is reachable here, so entries go to the device log,
 * each tagged with the id of the user last set.
 */
class SentryTimberTree(context: Context) : CalretraTimberTree() {
    private var user: User? = null

    override fun setUser(user: User) {
        this.user = user
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val text = user?.id?.let { "[user $it] $message" } ?: message
        Log.println(priority, tag ?: TAG, if (t != null) text + "\n" + Log.getStackTraceString(t) else text)
    }

    private companion object {
        const val TAG = "Calretra"
    }
}

package com.calretra.common.logs

import timber.log.Timber

/**
 * A Timber tree that also learns who is signed in. log is public so one tree can hand entries to another.
 */
abstract class CalretraTimberTree : Timber.Tree() {
    public abstract override fun log(priority: Int, tag: String?, message: String, t: Throwable?)

    abstract fun setUser(user: User)
}

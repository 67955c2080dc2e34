/*
 * Buffers log calls and the latest user until enable() builds the real tree from the factory. It
 * then replays them into that tree and forwards every later call directly.
 */
package com.calretra.demo.content

import com.calretra.common.logs.CalretraTimberTree
import com.calretra.common.logs.User

class DeferredCalretraTimberTree(
    private val timberTreeFactory: () -> CalretraTimberTree,
) : CalretraTimberTree() {
    private var _user: User? = null

    private var entity: CalretraTimberTree? = null

    private val logs = mutableListOf<LogEntry>()

    fun enable() {
        val timberTree = timberTreeFactory.invoke()

        entity = timberTree
        init(timberTree)
    }

    private fun init(timberTree: CalretraTimberTree) {
        _user?.let {
            timberTree.setUser(it)
        }
        _user = null

        // Replays through this.log, which now forwards to entity because entity was set before
        // init ran.
        logs.forEach {
            log(it.priority, it.tag, it.message, it.throwable)
        }
        logs.clear()
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Until enable() runs, entries pile up in logs with no size limit.
        entity?.log(priority, tag, message, t) ?: logs.add(LogEntry(priority, tag, message, t))
    }

    override fun setUser(user: User) {
        entity?.setUser(user) ?: run {
            _user = user
        }
    }
}

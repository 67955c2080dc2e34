package com.calretra.common.extensions

/**
 * Util property to get TAG based on class simple name
 */
val Any.TAG
    get(): String {
        var tag = javaClass.simpleName
        // Android log tags were limited to 23 characters on older API levels.
        if (tag.length > 23) {
            tag = tag.substring(0, 23)
        }
        return tag
    }

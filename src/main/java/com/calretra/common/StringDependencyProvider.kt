/*
 * Global holder for a StringProvider; it must be assigned before the first read, or access throws.
 */
package com.calretra.common

object StringDependencyProvider {
    lateinit var stringProvider: StringProvider
}

/*
 * Holds the single shared RuaManager, which must be assigned before any reader, such as
 * AuthenticationViewModel, is created.
 */
package com.calretra.demo.rua

object RuaProvider {
    lateinit var ruaManager: RuaManager
}

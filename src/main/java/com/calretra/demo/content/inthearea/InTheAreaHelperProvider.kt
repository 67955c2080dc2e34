/*
 * Holds one shared InTheAreaHelper; reading it before assignment throws
 * UninitializedPropertyAccessException.
 */
package com.calretra.demo.content.inthearea

object InTheAreaHelperProvider {

    lateinit var inTheAreaHelper: InTheAreaHelper
}

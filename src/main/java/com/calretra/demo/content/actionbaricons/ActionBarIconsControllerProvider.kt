/*
 * Holds one shared icons controller, which must be assigned before its first read.
 */
package com.calretra.demo.content.actionbaricons

object ActionBarIconsControllerProvider {
    lateinit var controller: ActionBarIconsController
}

/*
 * Contract for putting the tutorial fragment in place and removing it again.
 */
package com.calretra.demo.content.tutorial

interface TutorialNavigator {
    fun setTutorialFragment()
    fun removeTutorialFragment()
}

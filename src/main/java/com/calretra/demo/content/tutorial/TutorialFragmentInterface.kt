/*
 * Exposes the TutorialButtonHandler that tutorial button presses should be routed to.
 */
package com.calretra.demo.content.tutorial

interface TutorialFragmentInterface {
    fun getTutorialButtonHandler(): TutorialButtonHandler
}

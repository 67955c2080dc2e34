/*
 * Callback contract for the tutorial's two button actions: next, and giving location access.
 */
package com.calretra.demo.content.tutorial

interface TutorialButtonHandler {
    fun onNext()
    fun onGiveLocationAccess()
}

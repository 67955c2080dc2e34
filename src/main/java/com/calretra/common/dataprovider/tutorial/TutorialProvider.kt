/*
 * Contract for remembering whether the tutorial and the location rationale were shown.
 */
package com.calretra.common.dataprovider.tutorial

interface TutorialProvider {

    fun setTutorialWatched(watched: Boolean)

    fun wasTutorialWatched(): Boolean

    fun setLocationRationaleWatched(watched: Boolean)

    fun wasLocationRationaleWatched(): Boolean
}

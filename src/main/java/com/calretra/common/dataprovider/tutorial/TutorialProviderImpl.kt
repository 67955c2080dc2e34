/*
 * Saves the tutorial flag and the location-rationale flag as booleans in SharedPreferenceProvider.
 * Each getter reads its key directly, so the last value written through the provider is what it
 * returns.
 */
package com.calretra.common.dataprovider.tutorial

import com.calretra.common.dataprovider.SharedPreferenceProvider

class TutorialProviderImpl(private val sharedPreferenceProvider: SharedPreferenceProvider) : TutorialProvider {

    override fun setTutorialWatched(watched: Boolean) {
        sharedPreferenceProvider.put(TUTORIAL_WATCHED, watched)
    }

    override fun wasTutorialWatched(): Boolean {
        // Returns false when the flag was never saved, so a fresh install counts as not watched.
        return sharedPreferenceProvider.getBoolean(TUTORIAL_WATCHED, false)
    }

    override fun setLocationRationaleWatched(watched: Boolean) {
        sharedPreferenceProvider.put(LOCATION_RATIONALE_WATCHED, watched)
    }

    override fun wasLocationRationaleWatched(): Boolean {
        return sharedPreferenceProvider.getBoolean(LOCATION_RATIONALE_WATCHED, false)
    }

}

/*
 * Stores the background-listening flags in SharedPreferenceProvider and tells registered observers
 * about changes. Writes go through the provider, and a change callback registered at construction
 * reacts to them. A change to the enabled key copies its value into the turned-on key. A change to
 * the turned-on key sends the current value to every observer.
 */
package com.calretra.common.dataprovider.scan

import com.calretra.common.dataprovider.SharedPreferenceProvider

class AudioDetectProviderImpl(private val sharedPreferenceProvider: SharedPreferenceProvider) : AudioDetectProvider {

    /**
     * Observers are kept in the order they were added and are called in that order.
     */
    private val backgroundListeningObserverList: MutableList<BackgroundListeningObserver> = ArrayList()

    override var isBackgroundListeningEnabled: Boolean
        get() = sharedPreferenceProvider.getBoolean(BACKGROUND_LISTENING_PREF, false)
        set(isEnabled) {
            sharedPreferenceProvider.put(BACKGROUND_LISTENING_PREF, isEnabled)
        }

    override var isBackgroundListeningTurnedOn: Boolean
        get() = sharedPreferenceProvider.getBoolean(BACKGROUND_LISTENING_TURNED_ON_PREF, false)
        set(isTurnedOn) {
            sharedPreferenceProvider.put(BACKGROUND_LISTENING_TURNED_ON_PREF, isTurnedOn)
        }

    /**
     * The provider calls this callback for changes, so observers are notified whether the write
     * came from this object or from elsewhere.
     */
    init {
        sharedPreferenceProvider.registerDataSetObserver(object : SharedPreferenceProvider.DataSetObserver {

            override fun onChanged(fieldName: String?) {
                // Changing the enabled flag resets the turned-on flag to match it, so re-enabling
                // also turns listening on.
                if (fieldName == BACKGROUND_LISTENING_PREF) {
                    isBackgroundListeningTurnedOn = isBackgroundListeningEnabled
                }
                if (fieldName == BACKGROUND_LISTENING_TURNED_ON_PREF) {
                    // The value passed to each observer is read again from preferences, not taken
                    // from the change event.
                    for (observer in backgroundListeningObserverList) {
                        observer.onBackgroundListeningChanged(isBackgroundListeningTurnedOn)
                    }
                }
            }

            override fun onInvalidated() {

            }

        })
    }

    override fun addBackgroundListeningObserver(backgroundListeningObserver: BackgroundListeningObserver): Boolean {
        // Duplicates are not checked for, so an observer added twice is notified twice per change.
        return backgroundListeningObserverList.add(backgroundListeningObserver)
    }

    override fun removeBackgroundListeningObserver(backgroundListeningObserver: BackgroundListeningObserver): Boolean {
        // Only the first matching entry is removed, and false is returned if the observer was not
        // registered.
        return backgroundListeningObserverList.remove(backgroundListeningObserver)
    }

}

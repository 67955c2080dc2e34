/*
 * Callbacks through which the update check reports to its host: show the dialog, open a store, or
 * finish.
 */
package com.calretra.demo.splash.update

import android.content.Intent

interface AppUpdateCompletedInterface {

    fun showUpdateDialog(updateResponse: UpdateResponse?, appUpdateHandler: AppUpdateInterface?)
    fun onStartUpdate(storeIntent: Intent?)
    fun onUpdateCheckCompleted(isUpToDate: Boolean = false)
}

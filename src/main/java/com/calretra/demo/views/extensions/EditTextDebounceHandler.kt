/*
 * Runs an action on debounced EditText text. Each edit goes into an actor's channel and passes
 * through debounce, and the action gets each surviving text on the main thread until cancel stops
 * the job.
 */
package com.calretra.demo.views.extensions

import android.widget.EditText
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.channels.consume

class EditTextDebounceHandler(
        editText: EditText,
        override val action: (CharSequence?) -> Unit,
        wait: Long = 1L,
        units: TimeUnit = TimeUnit.MILLISECONDS) : EditingActionHandler<String> {

    private val job = Job()
    @OptIn(ObsoleteCoroutinesApi::class, ExperimentalCoroutinesApi::class)
    private val actor = CoroutineScope(Dispatchers.Main).actor<CharSequence?>(Dispatchers.Main + job) {
        channel.debounce(wait, units).consume {
            for (text in this) {
                this@EditTextDebounceHandler.action(text)
            }
        }
    }

    init {
        editText.afterTextChanged {
            // trySend does not suspend the UI listener, and a failed send is dropped.
            actor.trySend(it)
        }
    }

    override fun cancel() {
        job.cancel()
    }
}

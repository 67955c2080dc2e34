/*
 * Debounces a channel so a value goes out only after a quiet period with no newer value, and ties
 * that to EditText edits. afterTextChanged passes each edit on as a String or null, and
 * debounceEditing builds an EditTextDebounceHandler that sends those edits through debounce.
 */
package com.calretra.demo.views.extensions

import android.text.Editable
import android.widget.EditText
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.getOrElse
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select

/**
 * Runs on Dispatchers.Default unless a context is given, since the context argument overrides the
 * Main scope's dispatcher.
 */
fun Any.launch(
        context: CoroutineContext = Dispatchers.Default,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
) = CoroutineScope(Dispatchers.Main).launch(context, start, block)

@OptIn(ExperimentalCoroutinesApi::class)
fun <T> ReceiveChannel<T>.debounce(time: Long, unit: TimeUnit = TimeUnit.MILLISECONDS): ReceiveChannel<T> {
    // Keeps only the newest unsent value, so trySend never waits.
    val debounced = Channel<T>(Channel.CONFLATED)

    launch {
        // A closed source ends the loop: a pending value still goes out, then debounced closes.
        var value = receiveCatching().getOrElse { debounced.close(); return@launch }
        // Each pass restarts the timer, so a newer value replaces the pending one: with a 300 ms
        // wait, edits at 0 and 200 ms emit only the second, at 500 ms.
        while (select {
            onTimeout(unit.toMillis(time)) {
                debounced.trySend(value)
                // After emitting, waits for the next value with no timeout.
                value = receiveCatching().getOrElse { return@onTimeout false }
                true
            }
            onReceiveCatching {
                if (it.isClosed) debounced.trySend(value) else value = it.getOrThrow()
                !it.isClosed
            }
        }) {
        }
        debounced.close()
    }
    return debounced
}

fun EditText.afterTextChanged(afterTextChanged: (editing: CharSequence?) -> Unit) =
        addTextChangedListener(object : EmptyTextWatcher() {
            override fun afterTextChanged(editing: Editable?) {
                afterTextChanged.invoke(editing?.toString())
            }
        })

fun <T : EditText> T.debounceEditing(wait: Long = 300, units: TimeUnit = TimeUnit.MILLISECONDS, action: (CharSequence?) -> Unit)
        = EditTextDebounceHandler(this, action, wait, units)

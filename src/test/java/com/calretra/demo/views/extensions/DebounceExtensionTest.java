/*
 * Checks the debounce extension on a coroutine channel, called from Java. One value is sent into
 * an unlimited source and the source is closed. The debounced channel must then deliver that value
 * and afterwards report itself closed. The debounce window of 10 seconds is longer than the
 * 5-second receive timeout, so the value can only arrive through the close, not through the window
 * running out.
 */
package com.calretra.demo.views.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.TimeoutKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.channels.ClosedReceiveChannelException;
import kotlinx.coroutines.channels.ReceiveChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** C2: the search box's debounce passes on the last value when its source closes, then closes too. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // without CalretraApp's start
public class DebounceExtensionTest {

    @Test
    public void aClosedSourceSendsThePendingValueAndCloses() throws Exception {
        // Unlimited capacity lets the send below finish without any receiver waiting.
        Channel<String> source = ChannelKt.Channel(Channel.UNLIMITED, BufferOverflow.SUSPEND, null);
        ReceiveChannel<String> debounced = DebounceExtensionKt.debounce(source, 10_000, TimeUnit.MILLISECONDS);
        // send is a suspend function, so it runs inside runBlocking, with the continuation passed
        // explicitly from Java.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> source.send("tea", continuation));
        source.close(null);
        assertEquals("tea", receive(debounced));
        // The second receive must fail with ClosedReceiveChannelException. A timeout would raise a
        // different exception and fail assertThrows.
        assertThrows(ClosedReceiveChannelException.class, () -> receive(debounced));
    }

    private static Object receive(ReceiveChannel<String> channel) throws InterruptedException {
        // withTimeout caps each receive at 5 seconds, so a debounce that never emits fails the
        // test instead of blocking it.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> TimeoutKt.withTimeout(5_000, (inner, next) -> channel.receive(next), continuation));
    }
}

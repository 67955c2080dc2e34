/*
 * Checks under Robolectric that a SingleLiveEvent hands each value to one observer only and does
 * not replay it to an observer registered after the value was set.
 */
package com.calretra.arch.lifecycle;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleLiveEventTest {

    /**
     * Moved straight to RESUMED, so every observer it owns is active as soon as it registers.
     */
    private static class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        Owner() {
            registry.setCurrentState(Lifecycle.State.RESUMED);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Test
    public void eachValueReachesOneObserverOnceAndIsNotReplayed() {
        SingleLiveEvent<String> event = new SingleLiveEvent<>();
        Owner owner = new Owner();
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        event.observe(owner, first::add);
        event.observe(owner, second::add);

        event.setValue("go");
        // a screen coming back (new observer) does not see the old event again
        List<String> late = new ArrayList<>();
        event.observe(new Owner(), late::add);

        // "go" reaches exactly one of the two observers registered before it.
        assertEquals(1, first.size() + second.size());
        assertEquals(List.of(), late);
        event.setValue("again");
        // "again" reaches exactly one of the three observers, so the total rises from 1 to 2.
        assertEquals(2, first.size() + second.size() + late.size());
    }
}

/*
 * Checks that EventBus instances are kept apart by name. build with the same name is expected to
 * return one shared instance that differs from getDefault(), and a post on it should reach only
 * that bus's listeners. One listener on each bus records what arrives. The finally block
 * unregisters both, so later tests that use the default bus are not affected.
 */
package com.prinetro.grid.photo.editor.lab.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class EventBusTest {
    @Test
    public void aMessageReachesTheListenersOfItsOwnBusOnly() throws Exception {
        EventBus store = EventBus.build("EventBusTest");
        assertSame(store, EventBus.build("EventBusTest"));
        assertNotSame(store, EventBus.getDefault());

        // The latch lets the test wait for a delivery that may arrive on another thread. The wait
        // is bounded at 5 s.
        final CountDownLatch delivered = new CountDownLatch(1);
        final AtomicInteger onDefault = new AtomicInteger();
        // A one-element array lets the anonymous listener hand the received object back to the
        // test.
        final Object[] got = new Object[1];
        EventBus.OnMessageEvent listener = new EventBus.OnMessageEvent() {
            @Override
            public void onMessageEvent(Object o) {
                got[0] = o;
                delivered.countDown();
            }
        };
        EventBus.OnMessageEvent other = new EventBus.OnMessageEvent() {
            @Override
            public void onMessageEvent(Object o) {
                onDefault.incrementAndGet();
            }
        };
        store.register(listener);
        EventBus.getDefault().register(other);
        try {
            store.post("downloaded");
            assertTrue(delivered.await(5, TimeUnit.SECONDS));
            assertEquals("downloaded", got[0]);
            // Zero calls on the default bus's listener show that the message did not cross from
            // one bus to the other.
            assertEquals(0, onDefault.get());
        } finally {
            store.unregister(listener);
            EventBus.getDefault().unregister(other);
        }
    }
}

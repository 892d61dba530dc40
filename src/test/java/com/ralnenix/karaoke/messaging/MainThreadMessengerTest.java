/*
 * Checks MainThreadMessenger's posting to the main looper, where messages run only when the test
 * advances the looper clock. The callback records each message's what in arrival order, so the
 * lists show what was delivered and when.
 */
package com.ralnenix.karaoke.messaging;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The main-thread dispatch the update scheduler's chain runs on.
 */
@RunWith(RobolectricTestRunner.class)
public class MainThreadMessengerTest {
    private final List<Integer> handled = new ArrayList<>();
    private final Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            handled.add(msg.what);
            return true;
        }
    };

    @Test
    public void delayedMessageArrivesWithItsWhatAfterTheDelay() {
        MainThreadMessenger.sendDelayed(3, 5000, callback);
        // 4999 ms is one short of the 5000 ms delay, so nothing has run yet; one more millisecond
        // delivers what 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertEquals(0, handled.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of(3), handled);
    }

    @Test
    public void cancelPendingDropsEveryWaitingMessage() {
        MainThreadMessenger.sendDelayed(2, 5000, callback);
        MainThreadMessenger.send(callback);
        // cancelPending drops both the delayed what 2 and the send queued before it. Only the send
        // made afterwards, which arrives as what 1, survives 6000 ms of idling.
        MainThreadMessenger.cancelPending();
        MainThreadMessenger.send(callback);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(List.of(1), handled);
    }
}

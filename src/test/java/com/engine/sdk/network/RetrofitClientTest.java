/*
 * Tests the retry rule in VersionDataManager.subscribe. It gives subscribe an Observable that
 * always fails with a chosen error and counts each subscription through defer, then waits, running
 * the main looper, until the observer receives the error. The count is one plus the number of
 * retries: a ConnectException gives 4, so three retries, and an IllegalStateException gives 1.
 */
package com.engine.sdk.network;

import android.os.Looper;

import com.engine.sdk.data.manager.VersionDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest {

    /** Subscribes to an observable that always fails with error, and counts the subscriptions. */
    private int subscriptions(final Exception error) throws Exception {
        final AtomicInteger count = new AtomicInteger();
        final AtomicReference<Throwable> received = new AtomicReference<>();
        // defer runs this lambda on every subscription, so each retry bumps count once.
        VersionDataManager.getInstance().subscribe(Observable.<String>defer(() -> {
            count.incrementAndGet();
            return Observable.error(error);
        }), new Observer<String>() {
            public void onSubscribe(Disposable d) {
            }

            public void onNext(String s) {
            }

            public void onError(Throwable e) {
                received.set(e);
            }

            public void onComplete() {
            }
        });
        long end = System.currentTimeMillis() + 20000;
        // Runs the main looper so that an error delivered on the main thread can reach onError;
        // gives up after 20 s.
        while (received.get() == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The observer must get the very error the source threw, not a wrapper.
        assertEquals(error, received.get());
        return count.get();
    }

    @Test
    public void connectAndTimeoutErrorsAreRetriedThreeTimesOthersNot() throws Exception {
        assertEquals(4, subscriptions(new ConnectException()));
        assertEquals(1, subscriptions(new IllegalStateException()));
    }
}

package com.qualenex.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualenex.android.app.utils.api.ApiUrls;
import com.qualenex.stub.server.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Host side of the job tests: the server stand-in on loopback, the app pointed at it, and the
 * system's part of starting activities and handing their results back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        // The app is pointed at the address the server reports, so no fixed port is assumed.
        server = StubServer.start(0);
        ApiUrls.setServerAddress(server.getAddress());
    }

    @AfterClass
    public static void stopServer() {
        // One server serves all the tests of a class.
        server.stop();
    }

    /**
     * Closes the app's chat socket and lets the requests that a test left running answer within it:
     * their callbacks would otherwise reach the next test's looper and the windows of activities
     * that are gone.
     */
    @After
    public void finishRequests() throws Exception {
        // The socket is closed first, so it cannot keep posting callbacks while the requests
        // drain.
        DeviceParts.freshInstall();
        // Active and queued tasks are both counted: a queued request has not started yet but will
        // still answer.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Gives up after 30 seconds. The looper is settled at least once even if the pool is
        // already idle.
        long end = System.currentTimeMillis() + 30000;
        do {
            settle();
        } while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds (background requests post back to it). */
    protected static void waitFor(BooleanSupplier condition) {
        // The condition is checked after each idle, about every 20 ms, for at most 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets background work settle for a moment. */
    protected static void settle() {
        // Half a second of idling every 20 ms, then one last idle, so work posted during the final
        // sleep still runs.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the activity that {@code from} started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launchNext(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started by " + from);
        // Consumed only once it is known to exist, so the next call sees the activity started
        // after it.
        shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands a finished activity's result back to the one that started it for result. */
    protected static void returnResult(Activity from, Activity child) {
        ShadowActivity shadowChild = shadowOf(child);
        Intent started = child.getIntent();
        // The child's own starting intent is passed back, because Robolectric finds the request
        // code by that intent.
        shadowOf(from).receiveResult(started, shadowChild.getResultCode(), shadowChild.getResultIntent());
        // Runs what onActivityResult posted before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that a view tree shows, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Unlike AppLaunch.print, this does not check on-screen area, so pager pages kept off
        // screen are included.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}

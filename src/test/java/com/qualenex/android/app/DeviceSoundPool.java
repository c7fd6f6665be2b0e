package com.qualenex.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's audio for tests (with {@code @Config(shadows = DeviceSoundPool.class)}): Robolectric's
 * SoundPool shadow, which also remembers each load so that a test can complete it as the device
 * would once the file is decoded (ShadowSoundPool.notifyPathLoaded), and what was played. The app
 * sets its listener on another thread right after the load, so a load completes only once that
 * listener is there, as decoding takes longer on a device. It counts the pools released.
 */
@Implements(SoundPool.class)
public class DeviceSoundPool extends ShadowSoundPool {
    /**
     * Loads not yet completed, each stored as {pool, path}. Guarded by itself, because the app
     * loads from other threads.
     */
    private static final List<Object[]> pending = new ArrayList<>();
    private static final List<Float> rates = new ArrayList<>();
    /**
     * Gets one entry per completed load, so a pool that loaded twice is listed twice.
     */
    private static final List<DeviceSoundPool> played = new ArrayList<>();

    @RealObject
    private SoundPool pool;
    /**
     * Volatile, because the listener is set on a different thread from the one that completes
     * loads.
     */
    private volatile boolean listening;
    private boolean released;

    @Override
    @Implementation
    protected int load(String path, int priority) {
        synchronized (pending) {
            pending.add(new Object[]{pool, path});
        }
        return super.load(path, priority);
    }

    @Override
    @Implementation
    protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
        super.setOnLoadCompleteListener(listener);
        listening = true;
    }

    /** Completes every load made so far whose pool has its listener; returns how many. */
    public static int completeLoads() {
        List<Object[]> loads = new ArrayList<>();
        synchronized (pending) {
            for (Object[] load : pending) {
                // A load whose pool has no listener yet stays pending for a later call.
                if (((DeviceSoundPool) Shadow.extract(load[0])).listening) loads.add(load);
            }
            // Loads are completed outside the lock, so the app's listener never runs while the
            // lock is held.
            pending.removeAll(loads);
        }
        for (Object[] load : loads) {
            ShadowSoundPool shadow = shadowOf((SoundPool) load[0]);
            played.add((DeviceSoundPool) shadow);
            shadow.notifyPathLoaded((String) load[1], true);
            // Playbacks are read after the load completes, because the app's listener may play the
            // sound from within it.
            for (Playback playback : shadow.getPathPlaybacks((String) load[1])) rates.add(playback.rate);
        }
        return loads.size();
    }

    @Implementation
    protected void release() {
        // Only marks the pool, which stays reachable for released() to count.
        released = true;
    }

    /** How many of the pools that played have been released (by the app: they are still referenced here). */
    public static int released() {
        int n = 0;
        for (DeviceSoundPool pool : played) if (pool.released) n++;
        return n;
    }

    /** The rate of each sound played so far, in order (1 normal, below 1 slowed). */
    public static List<Float> playedRates() {
        // Returns the live list, which reset() clears.
        return rates;
    }

    /**
     * The static lists outlive a test and must be reset between tests.
     */
    public static void reset() {
        synchronized (pending) {
            pending.clear();
        }
        rates.clear();
        played.clear();
    }
}

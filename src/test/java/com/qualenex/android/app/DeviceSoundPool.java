package com.qualenex.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's audio for tests (with {@code @Config(shadows = DeviceSoundPool.class)}): Robolectric's
 * SoundPool shadow, which also remembers each load so that a test can complete it as the device
 * would once the file is decoded (ShadowSoundPool.notifyPathLoaded), and what was played.
 */
@Implements(SoundPool.class)
public class DeviceSoundPool extends ShadowSoundPool {
    private static final List<Object[]> pending = new ArrayList<>();
    private static final List<Float> rates = new ArrayList<>();

    @RealObject
    private SoundPool pool;

    @Override
    @Implementation
    protected int load(String path, int priority) {
        synchronized (pending) {
            pending.add(new Object[]{pool, path});
        }
        return super.load(path, priority);
    }

    /** Completes every load made so far; returns how many. */
    public static int completeLoads() {
        List<Object[]> loads;
        synchronized (pending) {
            loads = new ArrayList<>(pending);
            pending.clear();
        }
        for (Object[] load : loads) {
            ShadowSoundPool shadow = shadowOf((SoundPool) load[0]);
            shadow.notifyPathLoaded((String) load[1], true);
            for (Playback playback : shadow.getPathPlaybacks((String) load[1])) rates.add(playback.rate);
        }
        return loads.size();
    }

    /** The rate of each sound played so far, in order (1 normal, below 1 slowed). */
    public static List<Float> playedRates() {
        return rates;
    }

    public static void reset() {
        synchronized (pending) {
            pending.clear();
        }
        rates.clear();
    }
}

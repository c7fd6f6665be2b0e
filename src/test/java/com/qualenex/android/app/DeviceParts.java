package com.qualenex.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.qualenex.android.app.aplication.main.MainActivity;
import com.qualenex.android.app.core.Language;
import com.qualenex.android.app.core.User;
import com.qualenex.android.app.core.UserSession;
import com.qualenex.android.app.utils.AppUtils;
import com.qualenex.android.app.utils.api.QualenexApi;
import com.qualenex.android.app.utils.api.ResponseListener;
import com.qualenex.android.app.utils.premium.PremiumChecker;
import com.qualenex.android.app.utils.prefs.QualenexPrefs;
import com.qualenex.android.app.utils.prefs.SessionPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;

/**
 * The device's side in tests (Robolectric plays it): a fresh install's stored state, Play
 * services being present, the network going and coming back, an account, the app's start.
 */
public final class DeviceParts {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private DeviceParts() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A fresh install: the app's stores are singletons bound to the first context they saw, which
     * Robolectric replaces per test, so they are dropped here (the chat socket is closed first).
     */
    public static void freshInstall() throws Exception {
        // Looked up by name, because the socket client's fields are private. The socket is closed
        // before the fields are cleared, because clearing them first would leave it open with
        // nothing left to close it.
        Class<?> socketClient = Class.forName("com.qualenex.android.app.utils.api.WebSocketClient");
        Object client = field(socketClient, "instance").get(null);
        if (client != null) {
            Object socket = field(socketClient, "socket").get(client);
            // close is found on the socket's runtime class and invoked by name.
            if (socket != null) socket.getClass().getMethod("close").invoke(socket);
        }
        for (String name : new String[]{"utils.prefs.QualenexPrefs", "utils.prefs.SessionPrefs",
                "utils.prefs.NotificationPrefs", "utils.prefs.JsonPrefs", "utils.prefs.TimeRefreshPrefs",
                "utils.database.MessageDatabase", "utils.api.WebSocketClient", "utils.NetworkStateReceiver",
                "utils.NetworkUsageCounter"}) {
            // Every non-final static field is reset. Int fields become 0, other primitives keep
            // their value, and object fields become null. Final statics are left as they are.
            for (Field f : Class.forName("com.qualenex.android.app." + name).getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, f.getType() == int.class ? (Object) 0 : f.getType().isPrimitive() ? f.get(null) : null);
                }
            }
        }
        // The billing connection is static too. Releasing it makes the next test connect through
        // its own context.
        PremiumChecker.release();
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Installs Play services and the Play Store as GooglePlayServicesUtil 8.4.0 checks them: the
     * packages' info, their version and a Google signature (from the library's own table).
     */
    public static void installPlayServices() throws Exception {
        // Reads the first entry of a signature table held by the library. Its bytes become the
        // installed packages' signature, so the library's own check accepts them.
        Object google = ((Object[]) field(Class.forName("com.google.android.gms.common.zzd$zzd"), "zzafK").get(null))[0];
        Method bytes = Class.forName("com.google.android.gms.common.zzd$zza").getDeclaredMethod("getBytes");
        bytes.setAccessible(true);
        Signature signature = new Signature((byte[]) bytes.invoke(google));
        // Play services and the store are both installed, with the same signature and version.
        for (String name : new String[]{GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_PACKAGE, "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            // The version equals the one the library requires, so its version check passes.
            info.versionCode = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[]{signature};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            // Enabled, so the packages are not reported as disabled.
            info.applicationInfo.enabled = true;
            shadowOf(app().getPackageManager()).installPackage(info);
        }
        // Only the packages are there: their services cannot be bound on this host.
        for (String service : new String[]{"ads", "ads.identifier", "analytics", "common", "signin",
                "playlog", "clearcut"}) {
            // Binding these actions then fails at once, instead of waiting on a service that never
            // answers.
            shadowOf(app()).declareActionUnbindable("com.google.android.gms." + service + ".service.START");
        }
    }

    /** Takes the network away, or brings it back and tells the system's receivers. */
    public static void network(boolean on) {
        // Only bringing the network back sends a broadcast. Taking it away changes the state
        // silently.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (on) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                    .putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_WIFI));
        } else {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    /** Launches the app as the home screen does and lets the intro end. */
    public static MainActivity startApp() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Expects the main activity to have started the intro. If it has not, launchNext throws an
        // AssertionError.
        Activity intro = ServerTestCase.launchNext(main);
        // Two seconds lets the intro close itself before its result is handed back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ServerTestCase.returnResult(main, intro);
        return main;
    }

    /**
     * A returning user's device: an account, logged in here by an earlier run of this build, which
     * saved its version code and showed the tutorial.
     */
    public static void returningUser(String name, String lang) {
        account(name, lang);
        QualenexPrefs prefs = QualenexPrefs.getInstance(app());
        // Saving the running build's own version code makes the app see the same state an earlier
        // run of this build left.
        prefs.setVersionCode(AppUtils.getVersionCode(app()));
        prefs.setTutorialShown();
    }

    /** An account on the server (signed up from this device, which leaves it logged in). */
    public static UserSession account(String name, String lang) {
        User u = new User();
        u.setUsername(name);
        u.setEmail(name + "@example.com");
        u.setPassword("secret");
        u.setSex("f");
        Language l = new Language();
        l.setCode(lang);
        u.setLanguage(l);
        // A one-element array, because the anonymous listener can only write through a captured,
        // effectively final local.
        Object[] out = new Object[1];
        QualenexApi.getInstance().register(app(), u, "127.0.0.1", new ResponseListener() {
            public void onSuccess(Object r) {
                out[0] = r;
            }

            public void onError(String e) {
                out[0] = "error " + e;
            }
        });
        // The callback is posted to the main looper, so waitFor idles it until a result arrives.
        // It fails after 15 seconds.
        ServerTestCase.waitFor(() -> out[0] != null);
        // An error string or any other result fails the test, with that result as the message.
        if (!(out[0] instanceof UserSession)) throw new AssertionError(out[0]);
        // The session is saved so the app starts logged in.
        SessionPrefs.getInstance(app()).setSession((UserSession) out[0]);
        return (UserSession) out[0];
    }
}

/*
 * Drives the pronunciation-recording screens under Robolectric against the test server reached
 * through the Contributor base. The screens covered are the list of words waiting for a recording,
 * the recorder screen, and the path by which a sent clip comes back through search and plays on
 * the DeviceSoundPool shadow. The helpers read the list's adapter, tap a row, write fixed bytes
 * where the app's MediaRecorder was told to write, and open RecordActivity straight from a Word
 * extra. Timing depends on the media-info provider set before each test: every clip reports 1000
 * ms, so a three-second idle covers a recording and one more second outlasts its playback.
 */
package com.qualenex.android.app.aplication.record;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.qualenex.android.app.DeviceSoundPool;
import com.qualenex.android.app.R;
import com.qualenex.android.app.StubSeed;
import com.qualenex.android.app.aplication.Contributor;
import com.qualenex.android.app.aplication.main.MainActivity;
import com.qualenex.android.app.core.Language;
import com.qualenex.android.app.core.Word;
import com.qualenex.android.app.utils.adapter.NavigationItem;
import com.qualenex.android.app.utils.prefs.TimeRefreshPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@Config(shadows = DeviceSoundPool.class)
public class RecordActivityTest extends Contributor {
    /**
     * These bytes are written as the captured audio. recordSendAndPlayFromSearch later requires
     * the clip downloaded through search to equal them byte for byte, which proves the upload and
     * download round trip.
     */
    static final byte[] VOICE = {'I', 'D', '3', 4, 8, 15, 16, 23, 42};

    /**
     * Runs before each test. Every data source is answered with a 1000 ms duration, so playback of
     * a recording completes after one idle second. DeviceSoundPool is reset so the load and play
     * counts asserted later come from this test alone.
     */
    @Before
    public void device() {
        // The device's player knows every clip as one second long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        DeviceSoundPool.reset();
    }

    static List<String> words(RecordListActivity list) {
        List<String> out = new ArrayList<>();
        // Walks the adapter in order and collects each word's original spelling. It returns an
        // empty list while the adapter is still null, so it can be polled inside waitFor before
        // the list has loaded.
        for (int i = 0; list.adapter != null && i < list.adapter.getCount(); i++) out.add(list.adapter.getWord(i).getOriginal());
        return out;
    }

    static void tap(RecordListActivity list, int position) {
        // Builds the row view for the position through the adapter and clicks its layout, because
        // the ListView's children are not laid out here. That click is what starts RecordActivity
        // for the row's word.
        list.adapter.getView(position, null, list.listView).findViewById(R.id.view_record_relative_layout).performClick();
    }

    /** The host's microphone: what the app's recorder writes where the app told it to. */
    static void speak(RecordActivity rec) throws Exception {
        // shadowOf(rec.recorder) gives the output path the activity set on its MediaRecorder. The
        // field holds a recorder only after the donutsView click has started a recording, so this
        // call must come after that click.
        Files.write(new File(shadowOf(rec.recorder).getOutputPath()).toPath(), VOICE);
    }

    static ActivityController<RecordActivity> recorder(String original, String code, String name) {
        // Sets the lowercase form as word and the given spelling as original. The Language carries
        // both the code and the display name, which the recorder uses for its language warning.
        Word word = new Word();
        word.setWord(original.toLowerCase());
        word.setOriginal(original);
        Language language = new Language();
        language.setCode(code);
        language.setLanguage(name);
        word.setLanguage(language);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class).putExtra("word", word);
        // Passes the Word as the "word" extra and skips the list screen; setup runs create, start
        // and resume before the activity is returned.
        return Robolectric.buildActivity(RecordActivity.class, intent).setup();
    }

    @Test
    public void wordsToRecordOwnLanguageFirst() throws Exception {
        // Seeds one English word and one German word. The new user speaks English, so the list
        // first shows only Cherry.
        new StubSeed(server.getAddress(), "listseeder", "pw", "en").word("Cherry", "en", "").word("Kirsche", "de", "");
        signUp("lister", "en");
        MainActivity main = startMain();
        ListView drawer = (ListView) main.findViewById(R.id.navigation_list_view);
        // The drawer's item positions include its header views, so the RECORDPRON ordinal is
        // offset by getHeaderViewsCount.
        shadowOf(drawer).performItemClick(drawer.getHeaderViewsCount() + NavigationItem.RECORDPRON.ordinal());
        RecordListActivity list = launchNext(main);
        waitFor(() -> list.adapter != null);
        assertTrue(words(list).contains("Cherry"));
        assertFalse(words(list).contains("Kirsche"));
        assertTrue(texts(list.languageSpinner).contains("English"));

        pick(list.languageSpinner, "German");
        // The wait is on the exact list rather than on containment, so the reload after picking
        // German must have replaced the English entries entirely.
        waitFor(() -> words(list).equals(List.of("Kirsche")));
        tap(list, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Kirsche", ((Word) next.getSerializableExtra("word")).getOriginal());
    }

    @Test
    public void recordSendAndPlayFromSearch() throws Exception {
        // The seeder is kept so the test can later query /search for the pronunciation id the
        // server assigns.
        StubSeed seeder = new StubSeed(server.getAddress(), "lemonseeder", "pw", "en").word("Lemon", "en", "fruit");
        signUp("speaker", "en");
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_micro);
        ActivityController<RecordListActivity> listController = launchNext(main, RecordListActivity.class);
        RecordListActivity list = listController.get();
        waitFor(() -> words(list).contains("Lemon"));
        tap(list, words(list).indexOf("Lemon"));
        RecordActivity rec = launchNext(list);
        assertNull(message()); // Lemon is in the user's own language

        // Granting RECORD_AUDIO before the click lets the first tap start a recording instead of
        // asking for permission, which recorderRules shows is what happens otherwise.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        rec.donutsView.performClick();
        speak(rec);
        // Within the three idle seconds the recording stops by itself, the recorder is released
        // and playback starts. The next idle second lets the one-second clip complete, after which
        // the player is dropped.
        shadowOf(Looper.getMainLooper()).idleFor(3, SECONDS);
        assertNull(rec.recorder);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(rec.player).getState());
        shadowOf(Looper.getMainLooper()).idleFor(1, SECONDS);
        assertNull(rec.player);
        rec.findViewById(R.id.record_ib_play).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(rec.player).getState());

        // The path is read before sending because a successful upload deletes the file.
        File recording = new File(rec.filePath);
        rec.findViewById(R.id.record_send_mp3).performClick();
        waitFor(rec::isFinishing);
        assertEquals("Pronunciation sent. Thank you!", ShadowToast.getTextOfLatestToast());
        assertFalse(recording.exists());
        assertTrue(TimeRefreshPrefs.getInstance(rec).isUpdateOwnPronunciations());
        assertTrue(TimeRefreshPrefs.getInstance(rec).isUpdateOwnWords());

        // Pausing and resuming the list makes it reload. Lemon now has a pronunciation, so it
        // leaves the words still to record.
        listController.pause().resume();
        waitFor(() -> list.adapter != null && !words(list).contains("Lemon"));

        search(backToMain(), "lemon");
        View results = main.findViewById(R.id.frag_search_result_containers);
        waitFor(() -> results.findViewById(R.id.view_result_ib_play) != null);
        // The JSON path data[0].items[0].standard_pronunciation.id picks the single lemon result.
        // The app stores the download under files/<id>.mp3/<id>.mp3.
        String id = seeder.get("/search", "query", "lemon").getJSONArray("data").getJSONObject(0).getJSONArray("items")
                .getJSONObject(0).getJSONObject("standard_pronunciation").getString("id");
        File clip = new File(main.getFilesDir(), id + ".mp3/" + id + ".mp3");
        results.findViewById(R.id.view_result_ib_play).performClick();
        waitFor(clip::exists);
        settle(); // the player is set up on the download's thread
        // One completed load and one played rate show the search result played once through the
        // sound pool.
        assertEquals(1, DeviceSoundPool.completeLoads());
        assertEquals(1, DeviceSoundPool.playedRates().size());
        assertArrayEquals(VOICE, Files.readAllBytes(clip.toPath()));
    }

    @Test
    public void recorderRules() throws Exception {
        signUp("rules", "en");
        ActivityController<RecordActivity> screen = recorder("Kirsche", "de", "German");
        RecordActivity rec = screen.get();
        // The user speaks English and the word is German, so the warning dialog appears as soon as
        // the screen opens.
        assertEquals("You are going to record a word in german, which is not your native language.", message());

        rec.findViewById(R.id.record_send_mp3).performClick();
        // Sending before anything has been recorded is refused locally with a message.
        assertEquals("Record the pronunciation before sending it.", message());

        rec.donutsView.performClick(); // no permission yet: asked, nothing recorded
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(rec).getLastRequestedPermission().requestedPermissions);
        assertNull(rec.recorder);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        rec.donutsView.performClick();
        speak(rec);
        screen.pause(); // the recording ends in the background: kept, not played
        shadowOf(Looper.getMainLooper()).idleFor(3, SECONDS);
        assertNull(rec.recorder);
        assertNull(rec.player);
        screen.resume();
        rec.findViewById(R.id.record_send_mp3).performClick(); // Kirsche is not in Qualenex
        // awaitMessage waits for the server's reply, unlike message, which reads what is already
        // shown.
        assertEquals("Word not valid", awaitMessage());
        assertFalse(rec.isFinishing());
        // After the refusal the screen stays open and the recording remains on disk, so the user
        // can retry the send.
        assertTrue(new File(rec.filePath).exists());
    }

    /** A microphone that another app holds: the recorder cannot start, and stop refuses as on a device. */
    @Implements(MediaRecorder.class)
    public static class BusyMicrophone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void prepare() {
            // Failing in prepare means no recording ever begins, so the activity must report the
            // failure rather than wait for a recording to end.
            throw new IllegalStateException("microphone busy");
        }

        @Implementation
        @Override
        protected void stop() {
            // stop also throws, so the activity's cleanup after a failed start has to survive a
            // stop that refuses.
            throw new IllegalStateException("not recording");
        }
    }

    @Test
    @Config(shadows = BusyMicrophone.class)
    public void aRecordingThatCannotStartIsReported() throws Exception {
        signUp("busy", "en");
        RecordActivity rec = recorder("Lemon", "en", "English").get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The failure message appears at once, and after the idle the activity holds no recorder
        // and its recording flag is false.
        rec.donutsView.performClick();
        assertEquals("The recording could not be saved. Please try again.", message());
        shadowOf(Looper.getMainLooper()).idleFor(3, SECONDS);
        assertNull(rec.recorder);
        assertFalse(rec.recording);
    }
}

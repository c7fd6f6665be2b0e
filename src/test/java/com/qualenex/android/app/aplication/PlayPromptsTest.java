package com.qualenex.android.app.aplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.qualenex.android.app.DeviceParts;
import com.qualenex.android.app.DeviceSoundPool;
import com.qualenex.android.app.R;
import com.qualenex.android.app.ServerTestCase;
import com.qualenex.android.app.StubSeed;
import com.qualenex.android.app.aplication.main.WordDetailActivity;
import com.qualenex.android.app.utils.prefs.QualenexPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The prompts that plays lead to: rate the app after five, buy premium after ten. */
@Config(shadows = DeviceSoundPool.class)
public class PlayPromptsTest extends ServerTestCase {
    /**
     * Increases once per test, so each test signs up new user names and a new word on a server
     * that keeps running for the whole class.
     */
    private static int users;
    private final Context app = RuntimeEnvironment.getApplication();
    private QualenexPrefs prefs;
    private QualenexActivity detail;

    @Before
    public void wordDetail() throws Exception {
        DeviceParts.freshInstall();
        DeviceParts.installPlayServices();
        // The sound pool shadow keeps its lists in static fields that outlive a test.
        DeviceSoundPool.reset();
        prefs = QualenexPrefs.getInstance(app);
        users++;
        DeviceParts.returningUser("listener" + users, "en");
        String id = new StubSeed(server.getAddress(), "speaker" + users, "pw", "en")
                .word("moon" + users, "en", "").pronounce("moon" + users, "en");
        Intent intent = new Intent(app, WordDetailActivity.class).putExtra("pronunciation", id);
        detail = Robolectric.buildActivity(WordDetailActivity.class, intent).setup().get();
        // The button shows only once the pronunciation has loaded from the server.
        waitFor(() -> detail.findViewById(R.id.word_detail_ib_play).getVisibility() == View.VISIBLE);
    }

    /** Plays the pronunciation: the device decodes the download and it plays for its 3 s. */
    private void play(int times) {
        for (int i = 0; i < times; i++) {
            detail.findViewById(R.id.word_detail_ib_play).performClick();
            // completeLoads returns 0 until the app has set its listener on the pool, so waitFor
            // keeps idling until at least one load has completed.
            waitFor(() -> DeviceSoundPool.completeLoads() > 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
    }

    /** The question on screen, whole in the dialog's message, or null. */
    private String prompt() {
        AlertDialog dialog = detail.alertDialog;
        if (dialog == null || !dialog.isShowing()) return null;
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private void answer(int button) {
        detail.alertDialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void afterFivePlaysTheRatePromptOpensTheStoreListing() {
        play(4);
        assertNull(prompt());
        play(1);
        // The fifth play, and not the fourth, brings up the rate question.
        assertEquals(detail.getString(R.string.dialog_vote_app), prompt());
        answer(DialogInterface.BUTTON_POSITIVE);
        // The positive answer opens the app's store listing through a market URI.
        assertEquals("market://details?id=com.qualenex.android.app",
                shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void afterTenPlaysThePremiumPromptStartsAPurchaseThatStaysUnpaid() {
        prefs.setPlayVoted(-1); // rated already
        play(9);
        assertNull(prompt());
        play(1);
        assertEquals(detail.getString(R.string.dialog_purchase_premium), prompt());
        // Counts purchase requests before the answer, so the check below proves that the positive
        // button started exactly one.
        int started = BillingService.getPurchaseRequestCount();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(started + 1, BillingService.getPurchaseRequestCount());
        // The ad stays visible, since the purchase was only started and never paid.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ad_view).getVisibility());
        // After a positive answer, ten more plays bring no prompt.
        play(10);
        assertNull(prompt());
    }

    @Test
    public void noThanksToRatingEndsThatPromptForGood() {
        prefs.setPlayPurchase(-1); // premium declined already
        play(5);
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Declining to rate shows a thanks message, which the next answer closes; five more plays
        // then bring nothing.
        assertEquals(detail.getString(R.string.dialog_thanks_no_vote), prompt());
        answer(DialogInterface.BUTTON_POSITIVE);
        play(5);
        assertNull(prompt());
    }

    @Test
    public void remindMeLaterAsksAgainTenPlaysLaterAndNoEndsIt() {
        prefs.setPlayVoted(-1);
        play(10);
        answer(DialogInterface.BUTTON_NEUTRAL); // remind me later
        // After "remind me later" on play 10, plays 11 to 19 stay quiet and play 20 asks again.
        play(9);
        assertNull(prompt());
        play(1);
        assertEquals(detail.getString(R.string.dialog_purchase_premium), prompt());
        int started = BillingService.getPurchaseRequestCount();
        answer(DialogInterface.BUTTON_NEGATIVE); // no
        play(10);
        assertNull(prompt());
        // Answering no starts no purchase request.
        assertEquals(started, BillingService.getPurchaseRequestCount());
    }
}

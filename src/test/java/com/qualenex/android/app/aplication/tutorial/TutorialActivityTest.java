/*
 * Checks that MainActivity opens the tutorial on a first run, and which choices the tutorial's
 * last page offers to a logged-out user and to a logged-in user who reopens it from the drawer.
 * firstRunToTheLastPage clears the "qualenex" preferences, starts the app, takes the tutorial
 * activity it launches and pages to the end. shown reports which of the four choice buttons are
 * visible, and choose clicks one, checks that the tutorial finished and marked itself shown, then
 * hands its result back and returns what MainActivity opens next. The main and tutorial fields
 * carry state between these helpers, so choose works only after a tutorial has been launched.
 */
package com.qualenex.android.app.aplication.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qualenex.android.app.DeviceParts;
import com.qualenex.android.app.R;
import com.qualenex.android.app.ServerTestCase;
import com.qualenex.android.app.aplication.main.MainActivity;
import com.qualenex.android.app.aplication.user.LoginActivity;
import com.qualenex.android.app.aplication.user.SignUpEditActivity;
import com.qualenex.android.app.utils.AppUtils;
import com.qualenex.android.app.utils.prefs.QualenexPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The tutorial MainActivity opens on a first run, and the choices of its last page. */
public class TutorialActivityTest extends ServerTestCase {
    /**
     * Lists the four choice buttons in the order shown reports them, so the tests compare against
     * this order.
     */
    static final int[] BUTTONS = {R.id.tutorial_button_login, R.id.tutorial_button_signup,
            R.id.tutorial_text_skip, R.id.tutorial_button_finish};
    final Context app = RuntimeEnvironment.getApplication();
    MainActivity main;
    Activity tutorial;

    @Before
    public void device() throws Exception {
        DeviceParts.freshInstall();
    }

    /** A first run (nothing marked shown yet) up to the tutorial's last page. */
    void firstRunToTheLastPage() {
        // commit writes synchronously, so MainActivity starts with nothing marked shown and
        // launches the tutorial.
        app.getSharedPreferences("qualenex", 0).edit().clear().commit();
        main = DeviceParts.startApp();
        tutorial = launchNext(main);
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.tutorial_view_pager);
        // On the first page none of the choice buttons is visible yet.
        assertEquals("[]", shown().toString());
        // Jumps to the last page by index, which is the count of TutorialPage values minus one.
        pager.setCurrentItem(TutorialPage.values().length - 1);
    }

    List<Integer> shown() {
        List<Integer> out = new ArrayList<>();
        // Only VISIBLE counts, so INVISIBLE and GONE buttons are both left out.
        for (int id : BUTTONS) if (tutorial.findViewById(id).getVisibility() == View.VISIBLE) out.add(id);
        return out;
    }

    /** Picks a choice and hands the tutorial's result back; returns what MainActivity opens then. */
    Intent choose(int button) {
        tutorial.findViewById(button).performClick();
        assertTrue(tutorial.isFinishing());
        assertTrue(QualenexPrefs.getInstance(app).isTutorialShown());
        returnResult(main, tutorial);
        // This is null when the choice opens nothing, as with skip or finish.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void loggedOutTheLastPageOffersLogInSignUpOrSkip() {
        firstRunToTheLastPage();
        LinearLayout dots = (LinearLayout) tutorial.findViewById(R.id.tutorial_linear_dots);
        // There are eight dots, one per page. The last dot is selected and the first is normal,
        // which shows the pager sits at index 7.
        assertEquals(8, dots.getChildCount());
        assertEquals(R.drawable.ic_dot_selected, shadowOf(((ImageView) dots.getChildAt(7)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_dot_normal, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(List.of(BUTTONS[0], BUTTONS[1], BUTTONS[2]), shown());
        Intent login = choose(R.id.tutorial_button_login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Each choice needs a fresh first run, because choose has already finished the previous
        // tutorial.
        firstRunToTheLastPage();
        Intent signUp = choose(R.id.tutorial_button_signup);
        assertEquals(SignUpEditActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals(SignUpEditActivity.MODE_SIGNUP, signUp.getIntExtra(SignUpEditActivity.EXTRA_MODE, -1));

        firstRunToTheLastPage();
        assertNull(choose(R.id.tutorial_text_skip));
        assertFalse(main.isFinishing());
    }

    @Test
    public void loggedInTheRepeatedTutorialOnlyFinishes() {
        DeviceParts.returningUser("tia", "en");
        MainActivity home = DeviceParts.startApp();
        app.getSharedPreferences("qualenex", 0).edit().clear().commit();
        // Clearing the preferences drops the tutorial-shown mark. The current version code is
        // written back right away, so only that mark remains unset.
        QualenexPrefs.getInstance(app).setVersionCode(AppUtils.getVersionCode(app));
        ((ListView) home.findViewById(R.id.navigation_list_view)).performItemClick(null, 14, 0);
        main = launchNext(home);
        tutorial = launchNext(main);
        ((ViewPager) tutorial.findViewById(R.id.tutorial_view_pager)).setCurrentItem(7);
        // A logged-in user sees only the Finish button on the last page.
        assertEquals(List.of(R.id.tutorial_button_finish), shown());
        assertNull(choose(R.id.tutorial_button_finish));
        assertFalse(main.isFinishing());
    }
}

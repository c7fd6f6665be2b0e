/*
 * Robolectric tests that drive the add-word screen against the test server. The first adds a word
 * from the main toolbar, then finds it in the added-words list and in search. The second opens the
 * same screen from a word's detail to modify an existing word. The third walks the form's local
 * checks, the server's refusals, the stripping of characters and a failed request. `open` and
 * `send` are shared by all three tests.
 */
package com.qualenex.android.app.aplication.add;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.qualenex.android.app.R;
import com.qualenex.android.app.StubSeed;
import com.qualenex.android.app.aplication.Contributor;
import com.qualenex.android.app.aplication.main.MainActivity;
import com.qualenex.android.app.aplication.main.WordDetailActivity;
import com.qualenex.android.app.utils.api.ApiUrls;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AddWordActivityTest extends Contributor {

    /**
     * Builds the activity with no intent extras, which gives the editable add form that the
     * form-check test fills in.
     */
    static AddWordActivity open() {
        return Robolectric.buildActivity(AddWordActivity.class).setup().get();
    }

    static void send(AddWordActivity add) {
        add.findViewById(R.id.add_word_button).performClick();
    }

    @Test
    public void addWordFromToolbarThenFindIt() {
        signUp("adder", "en");
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_plus_add);
        AddWordActivity add = launchNext(main);
        // The add-another hint stays hidden until a word has been added.
        assertEquals(View.INVISIBLE, add.addAnotherWordView.getVisibility());
        pick(add.languageSpinner, "English");
        add.wordEditText.setText("Apple");
        add.tagsEditText.setText("fruit");
        send(add);
        // The add request runs asynchronously, so the test polls for the success toast.
        waitFor(() -> "Word added".equals(ShadowToast.getTextOfLatestToast()));
        // A successful add empties both fields and reveals the add-another hint.
        assertEquals("", add.wordEditText.getText().toString());
        assertEquals("", add.tagsEditText.getText().toString());
        assertEquals(View.VISIBLE, add.addAnotherWordView.getVisibility());

        // The main screen's added-words list is checked only after the add screen is closed.
        add.finish();
        backToMain();
        waitFor(() -> texts(main.findViewById(R.id.frag_added_words_result_containers)).contains("Apple"));
        // The lowercase partial query "appl" is expected to find "Apple".
        search(main, "appl");
        waitFor(() -> texts(main.findViewById(R.id.frag_search_result_containers)).contains("Apple"));
    }

    @Test
    public void modifyWordFromDetail() throws Exception {
        // A second account seeds the word and one pronunciation of it, and `id` is that
        // pronunciation's id.
        StubSeed seeder = new StubSeed(server.getAddress(), "plumseeder", "pw", "en");
        String id = seeder.word("Plum", "en", "fruit").pronounce("Plum", "en");
        signUp("modifier", "en");
        // The detail as the pronunciation lists open it
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), WordDetailActivity.class).putExtra("pronunciation", id);
        WordDetailActivity detail = Robolectric.buildActivity(WordDetailActivity.class, detailIntent).setup().get();
        GridView actions = (GridView) detail.findViewById(R.id.word_detail_grid_view);
        // The adapter is set only after the detail has loaded, so the grid is read only once it
        // exists.
        waitFor(() -> actions.getAdapter() != null);
        for (int i = 0; i < actions.getCount(); i++) {
            // Grid items are string resource ids, so the modify action is found by comparing each
            // item with the label's id.
            if (actions.getAdapter().getItem(i).equals(R.string.label_modify_word)) shadowOf(actions).performItemClick(i);
        }
        AddWordActivity modify = launchNext(detail);
        // In modify mode the word is fixed: the edit field is gone and the word shows in a text
        // view.
        assertEquals(View.GONE, modify.wordEditText.getVisibility());
        assertEquals("Plum", modify.wordTextView.getText().toString());
        assertTrue(texts(modify.languageSpinner).contains("English"));
        pick(modify.languageSpinner, "German");
        modify.tagsEditText.setText("Obst");
        send(modify);
        // Unlike an add, a successful modify closes the screen.
        waitFor(modify::isFinishing);
        assertEquals("Word saved", ShadowToast.getTextOfLatestToast());
        // The result is read back through the seeder's API: the first item of the first result
        // group for "plum" should now carry the German code and the new tags.
        JSONObject word = seeder.get("/search", "query", "plum").getJSONArray("data").getJSONObject(0)
                .getJSONArray("items").getJSONObject(0);
        assertEquals("de", word.getString("code"));
        assertEquals("Obst", word.getString("tags"));
    }

    @Test
    public void formChecksAndServerRefusals() throws Exception {
        // A word that already exists in English makes the later add of "Pear" a server refusal.
        new StubSeed(server.getAddress(), "pearseeder", "pw", "en").word("Pear", "en", "");
        signUp("checker", "en");
        AddWordActivity add = open();
        // The first two checks happen in the form itself, so `message` is read without waiting: an
        // empty word is reported first, then a missing language.
        send(add);
        assertEquals("Write the word you want to add.", message());
        add.wordEditText.setText("Pear");
        send(add);
        assertEquals("Choose the language of the word.", message());

        pick(add.languageSpinner, "English");
        send(add);
        // After the refusal the word stays in the field.
        assertEquals("Pear is already in Qualenex in this language", awaitMessage());
        assertEquals("Pear", add.wordEditText.getText().toString());

        add.wordEditText.setText("Qu!nce?");
        send(add);
        assertEquals("Word: invalid characters removed. Please check it.", awaitMessage());

        add.wordEditText.setText("Quince");
        // Example: "fruit; <yellow>" loses ';', '<' and '>', and the cleaned "fruit yellow" is
        // written back into the field.
        add.tagsEditText.setText("fruit; <yellow>");
        send(add);
        assertEquals("Tags: invalid characters removed. Please check them.", awaitMessage());
        assertEquals("fruit yellow", add.tagsEditText.getText().toString());
        // Nothing listens on port 1 of the loopback address, so this send fails. The `finally`
        // restores the real address for the later sends and tests.
        ApiUrls.setServerAddress("http://127.0.0.1:1");
        try {
            send(add);
            settle();
        } finally {
            ApiUrls.setServerAddress(server.getAddress());
        }
        assertEquals("Quince", add.wordEditText.getText().toString()); // a failed request keeps the input
        assertEquals("fruit yellow", add.tagsEditText.getText().toString());
        // The kept input, sent again to the reachable server, now succeeds.
        send(add);
        waitFor(() -> "Word added".equals(ShadowToast.getTextOfLatestToast()));
    }
}

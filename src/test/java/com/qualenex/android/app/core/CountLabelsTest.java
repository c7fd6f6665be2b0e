/*
 * Checks the count labels that ForvableContent and Head build, read as plain strings through the
 * test application's context, with the singular chosen only when a count is 1.
 */
package com.qualenex.android.app.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountLabelsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void contentCountsWordsAndLanguagesWithSingularAtOne() {
        ForvableContent content = new ForvableContent();
        content.setTotal(3);
        content.setTotalLanguage(1);
        assertEquals("3 words in 1 language", content.getMessage(context).toString());
        // Swapping which count is 1 shows that the words part and the languages part choose their
        // form independently: a total of 1 gives "word", while 2 languages stays plural.
        content.setTotal(1);
        content.setTotalLanguage(2);
        assertEquals("1 word in 2 languages", content.getMessage(context).toString());
    }

    @Test
    public void headShowsLanguageAndItsCount() {
        Head head = new Head();
        head.setLanguage("French");
        head.setSubtotal(1);
        assertEquals("French 1 word", head.getMessage(context).toString());
        head.setSubtotal(4);
        assertEquals("French 4 words", head.getMessage(context).toString());
    }
}

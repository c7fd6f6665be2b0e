/*
 * ErrorMessages.localize maps error text from the server to the app's own strings. Fixed texts,
 * misspelled ones included, are replaced whole, templates keep the values found in them, and any
 * other text is passed on unchanged. The last test sends raw answers to FavoritesCallback and
 * AddModifyResponseHandler and records through one listener whether each reports success or an
 * error.
 */
package com.qualenex.android.app.utils.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.qualenex.android.app.core.ForvableContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorMessagesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fixedServerTextIsMappedToItsString() {
        // The server's spelling "previusly" is what gets matched, and the string shown to the user
        // is the corrected one.
        assertEquals("User has previously associated this device",
                ErrorMessages.localize(context, "User has previusly associated this device"));
        assertEquals("You cannot vote your own pronunciation",
                ErrorMessages.localize(context, "User cannot vote his own pronunciation"));
    }

    @Test
    public void templatesCarryTheirValues() {
        // The value "casa" is carried from the server text into the app's wording, and the
        // server's closing sentence about a word already in Qualenex is left out.
        assertEquals("casa is not allowed in Qualenex. Please check your spelling or the language you are adding it in.",
                ErrorMessages.localize(context, "casa is not allowed in Qualenex. Please check your spelling or the language"
                        + " you are adding it on. Maybe you mean a word which is already in Qualenex."));
        assertEquals("Invalid value in sex: x", ErrorMessages.localize(context, "Invalid value in sex: x"));
        assertEquals("casa is already in Qualenex in this language",
                ErrorMessages.localize(context, "casa is already in Qualenex in this language"));
    }

    @Test
    public void unknownTextIsPassedOn() {
        assertEquals("Something else happened", ErrorMessages.localize(context, "Something else happened"));
    }

    @Test
    public void favouritesAnswerWithoutDataIsEmptyAndErrorOrNonJsonAnswersAreReported() {
        Object[] out = new Object[1];
        ResponseListener into = new ResponseListener() {
            public void onSuccess(Object r) {
                out[0] = r;
            }

            public void onError(String e) {
                out[0] = "error " + e;
            }
        };
        FavoritesCallback callback = new FavoritesCallback(QualenexApi.getInstance(), into, context);
        // An "ok" answer with a total of 0 and no data is a success with an empty list, not an
        // error.
        callback.onSuccess("{\"status\":\"ok\",\"attributes\":{\"total\":0}}");
        assertTrue(((ForvableContent) out[0]).getDatas().isEmpty());
        callback.onSuccess("{\"status\":\"error\",\"errorMessage\":\"Login incorrect\"}");
        assertEquals("error Login incorrect", out[0]);

        // An answer that is not JSON reaches onError with an empty message, so the recorded text
        // is just "error ".
        new AddModifyResponseHandler(QualenexApi.getInstance(), into).onSuccess("not found");
        assertEquals("error ", out[0]);
    }
}

/*
 * Stores cached JSON answers for favourites and for own pronunciations, with their refresh times,
 * then fetches each URL through QualenexApi. The different totals, 7 and 3, show which cache entry
 * answered each URL, so a mix-up between the two fails.
 */
package com.qualenex.android.app.utils.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.qualenex.android.app.core.ForvableContent;
import com.qualenex.android.app.utils.prefs.JsonPrefs;
import com.qualenex.android.app.utils.prefs.TimeRefreshPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiUrlsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void favouritesAndOwnPronunciationsAnswerFromTheirOwnCache() {
        JsonPrefs.getInstance(context).setFavoritesJson("{\"status\":\"ok\",\"attributes\":{\"total\":7}}");
        JsonPrefs.getInstance(context).setOwnPronunciationsJson("{\"status\":\"ok\",\"attributes\":{\"total\":3}}");
        // Both refresh times are set to the current moment just before the fetches, so each fetch
        // sees its entry as recently stored.
        TimeRefreshPrefs.getInstance(context).setTimeFavoritePronunciations(System.currentTimeMillis());
        TimeRefreshPrefs.getInstance(context).setTimeOwnPronunciations(System.currentTimeMillis());
        assertEquals(7, fetched(ApiUrls.getUserFavoritePronunciationsUrl(context)).getTotal());
        assertEquals(3, fetched(ApiUrls.getUserPronunciationsUrl(context)).getTotal());
    }

    private ForvableContent fetched(java.net.URL url) {
        // The one-element array lets the anonymous listener pass its result out. out[0] is read as
        // soon as fetchFavourites returns, so this returns null unless onSuccess ran during that
        // call.
        ForvableContent[] out = new ForvableContent[1];
        QualenexApi.getInstance().fetchFavourites(context, url, new ResponseListener() {
            public void onSuccess(Object r) {
                out[0] = (ForvableContent) r;
            }

            public void onError(String e) {
                throw new AssertionError(e);
            }
        });
        return out[0];
    }
}

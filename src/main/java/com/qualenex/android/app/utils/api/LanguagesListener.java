package com.qualenex.android.app.utils.api;

import java.util.ArrayList;

/**
 * Interface with callback's definitions for languages
 */
public interface LanguagesListener {

    /**
     * Callback definition to execute when a language request
     * finishes with ERROR
     *
     * @param error description text with reason of picker's language list fail
     */
    void onError(String error);

    /**
     * Callback definition to execute when a language request
     * finishes OK and its items were processed.
     *
     * @param languages item list of languages to become a picker
     */
    void onLanguages(ArrayList languages);
}

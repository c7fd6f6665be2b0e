/*
 * Names five kinds of main tab; MainTabFragment keeps one in its tab field.
 */
package com.qualenex.android.app.aplication.main;

public enum MainTab {
    SEARCH, RESULT, PRONUNCIATION, TUTORIAL, NOLOGIN
}

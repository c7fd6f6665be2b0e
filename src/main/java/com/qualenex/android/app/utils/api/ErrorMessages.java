/*
 * Translates the English error texts the server returns into the app's localized strings. The
 * public constants hold the exact server texts, and the static map links 28 of them to string
 * resource ids. localize first tries an exact match, then falls back to prefix and suffix patterns
 * for messages that carry a variable part, such as a parameter name, a value, a limit or a word. A
 * message matched by neither step is returned as received, and an empty message gives an empty
 * string.
 */
package com.qualenex.android.app.utils.api;

import android.content.Context;

import com.qualenex.android.app.R;

import java.util.HashMap;

public class ErrorMessages {
    /**
     * Each constant must match the server text character for character. localize compares with
     * equals through its case labels, and the constants also serve as the map keys.
     */
    public static String NO_ACTIVE_SESSION = "No active session with this device";
    public static String INVALID_USER = "User not valid";
    public static String INVALID_LANGUAGE = "Language not valid";
    public static String USERNAME_UNAVAILABLE = "Username not available";
    public static String EMAIL_UNAVAILABLE = "Email not available";
    public static String USER_ADD_FAILED = "User add failed";
    public static String PROFILE_CREATION_FAILED = "Cannot create a profile for the device";
    public static String DEVICE_ALREADY_ASSOCIATED = "User has previusly associated this device";
    public static String USER_NOT_FOUND = "User not found";
    public static String INVALID_APP_KEY = "Invalid application key";
    public static String USER_INACTIVE = "User is inactive";
    public static String LOGIN_INCORRECT = "Login incorrect";
    /**
     * LoginHandler compares the raw server text with this constant to decide whether to send the
     * login again. Changing this text therefore changes that retry as well as the localization.
     */
    public static String DEVICE_SESSION_BUSY = "This device has another session started. Please try again.";
    public static String WORD_CHARS_REMOVED = "Word: invalid chars removed. Check it!";
    public static String TAGS_CHARS_REMOVED = "Tags: invalid chars removed. Check it!";
    public static String INVALID_WORD = "Word not valid";
    public static String INVALID_PRONUNCIATION = "Pronunciation not valid";
    public static String INVALID_PROBLEM = "Problem not valid";
    public static String WORD_REPORT_FAILED = "Word could not be reported";
    public static String INVALID_AUDIO_FILE = "Audio file not valid";
    public static String INVALID_LANGUAGES = "Languages are not valid";
    public static String INVALID_FAVORITE = "Favorite is not valid (Values: yes/no)";
    public static String FAVORITE_PRONUNCIATION_DENIED = "Favorite pronunciation not allowed";
    public static String INVALID_VOTE = "Vote not valid (Values: good/report)";
    public static String VOTE_DENIED = "Vote is not allowed";
    public static String INVALID_PRONUNCIATION_STATUS = "Pronunciation is not valid";
    public static String OWN_PRONUNCIATION_VOTE = "User cannot vote his own pronunciation";
    public static String UNRELATED_LANGUAGE_VOTE = "User cannot vote a pronunciation not related with his speak language";
    /**
     * The five texts from here on are templates holding XXXX, YYYY or [X] placeholders, not exact
     * messages. They are not keys of the map, so localize recognizes them by their fixed prefix or
     * suffix instead.
     */
    public static String PARAMETER_REQUIRED = "Parameter XXXX is required.";
    public static String INVALID_VALUE =  "Invalid value in XXXX: YYYY";
    public static String MAX_LENGTH_EXCEEDED = "Max. length exceeded ([X] characters max.)";
    public static String WORD_ALREADY_EXISTS = "XXXX is already in Qualenex in this language";
    public static String WORD_NOT_ALLOWED = "XXXX is not allowed in Qualenex. Please check your spelling or the language you are adding it on. Maybe you mean a word which is already in Qualenex.";

    /**
     * Raw map from a server text to a string resource id. The values are autoboxed Integers, which
     * is why localize casts the result of get. It is filled once by the static block when the
     * class loads and is only read afterwards.
     */
    private static final HashMap messageResIds = new HashMap();
    static {
        // There are 28 entries, one for each exact-match constant above, and each entry matches
        // one case of the switch in localize.
        messageResIds.put(NO_ACTIVE_SESSION, R.string.error_no_active_session_with_this_device);
        messageResIds.put(INVALID_USER, R.string.error_user_not_valid);
        messageResIds.put(INVALID_LANGUAGE, R.string.error_language_not_valid);
        messageResIds.put(USERNAME_UNAVAILABLE, R.string.error_useranme_not_available);
        messageResIds.put(EMAIL_UNAVAILABLE, R.string.error_email_not_available);
        messageResIds.put(USER_ADD_FAILED, R.string.error_user_add_failed);
        messageResIds.put(PROFILE_CREATION_FAILED, R.string.error_cannot_create_a_profile_for_the_device);
        messageResIds.put(DEVICE_ALREADY_ASSOCIATED, R.string.error_user_has_previously_associated_this_device);
        messageResIds.put(USER_NOT_FOUND, R.string.error_user_not_found);
        messageResIds.put(INVALID_APP_KEY, R.string.error_invalid_application_key);
        messageResIds.put(USER_INACTIVE, R.string.error_user_is_inactive);
        messageResIds.put(LOGIN_INCORRECT, R.string.error_login_incorrect);
        messageResIds.put(DEVICE_SESSION_BUSY, R.string.error_session_started);
        messageResIds.put(WORD_CHARS_REMOVED, R.string.error_word_invalid_chars);
        messageResIds.put(TAGS_CHARS_REMOVED, R.string.error_tags_invalid_chars);
        messageResIds.put(INVALID_WORD, R.string.error_word_not_valid);
        messageResIds.put(INVALID_PRONUNCIATION, R.string.error_pronunciation_is_not_valid);
        messageResIds.put(INVALID_PROBLEM, R.string.error_problem_not_valid);
        messageResIds.put(WORD_REPORT_FAILED, R.string.error_word_could_not_be_reported);
        messageResIds.put(INVALID_AUDIO_FILE, R.string.error_audio_file_not_valid);
        messageResIds.put(INVALID_LANGUAGES, R.string.error_languages_are_not_valid);
        messageResIds.put(INVALID_FAVORITE, R.string.error_favorite_is_not_valid);
        messageResIds.put(FAVORITE_PRONUNCIATION_DENIED, R.string.error_favorite_pronunciation_not_allowed);
        messageResIds.put(INVALID_VOTE, R.string.error_vote_not_valid);
        messageResIds.put(VOTE_DENIED, R.string.error_vote_is_not_allowed);
        messageResIds.put(INVALID_PRONUNCIATION_STATUS, R.string.error_pronunciation_is_not_valid);
        messageResIds.put(OWN_PRONUNCIATION_VOTE, R.string.error_user_cannot_vote_his_own_pronunciation);
        messageResIds.put(UNRELATED_LANGUAGE_VOTE, R.string.error_user_cannot_vote_a_pronunciation_not_related);
    }


    /**
     * Maps a server error message to its localized text.
     * Messages that are not recognized are returned unchanged.
     */
    public static String localize(Context context, String msg) {
        // Empty input returns an empty string before any lookup. Otherwise the default result is
        // the message itself, so anything that no branch below matches comes back unchanged.
        String localizeMsg = "";
        if (msg.isEmpty()) return localizeMsg;
        localizeMsg = msg;

        String msgType = "";
        // Each case label is the literal text of the constant it assigns, so for a recognized
        // message msgType ends up equal to msg. The default leaves msgType empty, so the map
        // lookup below is skipped and the pattern branches are tried.
        switch(msg) {
            case "No active session with this device":
                msgType = ErrorMessages.NO_ACTIVE_SESSION;
                break;
            case "User not valid":
                msgType = ErrorMessages.INVALID_USER;
                break;
            case "Language not valid":
                msgType = ErrorMessages.INVALID_LANGUAGE;
                break;
            case "Username not available":
                msgType = ErrorMessages.USERNAME_UNAVAILABLE;
                break;
            case "Email not available":
                msgType = ErrorMessages.EMAIL_UNAVAILABLE;
                break;
            case "User add failed":
                msgType = ErrorMessages.USER_ADD_FAILED;
                break;
            case "Cannot create a profile for the device":
                msgType = ErrorMessages.PROFILE_CREATION_FAILED;
                break;
            case "User has previusly associated this device":
                msgType = ErrorMessages.DEVICE_ALREADY_ASSOCIATED;
                break;
            case "User not found":
                msgType = ErrorMessages.USER_NOT_FOUND;
                break;
            case "Invalid application key":
                msgType = ErrorMessages.INVALID_APP_KEY;
                break;
            case "User is inactive":
                msgType = ErrorMessages.USER_INACTIVE;
                break;
            case "Login incorrect":
                msgType = ErrorMessages.LOGIN_INCORRECT;
                break;
            case "This device has another session started. Please try again.":
                msgType = ErrorMessages.DEVICE_SESSION_BUSY;
                break;
            case "Word: invalid chars removed. Check it!":
                msgType = ErrorMessages.WORD_CHARS_REMOVED;
                break;
            case "Tags: invalid chars removed. Check it!":
                msgType = ErrorMessages.TAGS_CHARS_REMOVED;
                break;
            case "Word not valid":
                msgType = ErrorMessages.INVALID_WORD;
                break;
            case "Pronunciation not valid":
                msgType = ErrorMessages.INVALID_PRONUNCIATION;
                break;
            case "Problem not valid":
                msgType = ErrorMessages.INVALID_PROBLEM;
                break;
            case "Word could not be reported":
                msgType = ErrorMessages.WORD_REPORT_FAILED;
                break;
            case "Audio file not valid":
                msgType = ErrorMessages.INVALID_AUDIO_FILE;
                break;
            case "Languages are not valid":
                msgType = ErrorMessages.INVALID_LANGUAGES;
                break;
            case "Favorite is not valid (Values: yes/no)":
                msgType = ErrorMessages.INVALID_FAVORITE;
                break;
            case "Favorite pronunciation not allowed":
                msgType = ErrorMessages.FAVORITE_PRONUNCIATION_DENIED;
                break;
            case "Vote not valid (Values: good/report)":
                msgType = ErrorMessages.INVALID_VOTE;
                break;
            case "Vote is not allowed":
                msgType = ErrorMessages.VOTE_DENIED;
                break;
            case "Pronunciation is not valid":
                msgType = ErrorMessages.INVALID_PRONUNCIATION_STATUS;
                break;
            case "User cannot vote his own pronunciation":
                msgType = ErrorMessages.OWN_PRONUNCIATION_VOTE;
                break;
            case "User cannot vote a pronunciation not related with his speak language":
                msgType = ErrorMessages.UNRELATED_LANGUAGE_VOTE;
                break;
            default:
                msgType = "";
                break;
        }

        // Because every switch case has a map entry, this test fails only when msgType is empty.
        // Exact matches win over the patterns below. Example: "User not found" sets msgType, the
        // map gives R.string.error_user_not_found, and that resource's text replaces the message.
        if (!msgType.isEmpty() && messageResIds.containsKey(msgType)) {
            localizeMsg = context.getResources().getString((Integer)messageResIds.get(msgType));
        }
        else if (msg.startsWith("Parameter") && msg.endsWith("is required.")) {
            String[] array = msg.split(" ");
            localizeMsg = String.format(context.getResources().getString(R.string.error_parameter_is_required), array[1]);
        }
        else if (msg.startsWith("Invalid value in")) {
            // The fourth and fifth space-separated tokens fill the two slots of the format.
            // Example: "Invalid value in lang: xx" gives array[3] "lang:" and array[4] "xx".
            String[] array = msg.split(" ");
            localizeMsg = String.format(context.getResources().getString(R.string.error_invalid_value_in), array[3], array[4]);
        }
        else if (msg.startsWith("Max. length exceeded")) {
            // Only the fourth space-separated token is used, the one holding the character limit.
            // For "Max. length exceeded (50 characters max.)" that token is "(50".
            String[] array = msg.split(" ");
            localizeMsg = String.format(context.getResources().getString(R.string.error_max_length), array[3]);
        }
        else if (msg.endsWith("is already in Qualenex in this language")) {
            // The entry is everything before " is already", so a multi-word entry such as "New
            // York" is passed on whole.
            String entry = msg.substring(0, msg.lastIndexOf(" is already in Qualenex"));
            localizeMsg = String.format(context.getResources().getString(R.string.error_is_already_in_qualenex), entry);
        }
        else if (msg.endsWith("Maybe you mean a word which is already in Qualenex.")) {
            // This takes the whole entry before " is not allowed", keyed on the last sentence of
            // WORD_NOT_ALLOWED.
            String entry = msg.substring(0, msg.indexOf(" is not allowed in Qualenex"));
            localizeMsg = String.format(context.getResources().getString(R.string.error_is_not_allowed_in_qualenex), entry);
        }


        return localizeMsg;
    }

}

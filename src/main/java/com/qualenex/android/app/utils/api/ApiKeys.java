/*
 * Holds the key strings as public static fields, each set to a fixed literal, so other code can
 * refer to a key by field name instead of repeating the string. The class has no methods or state
 * beyond these fields. Because none of the fields is final, assigning one anywhere changes the key
 * that every later reader sees.
 */
package com.qualenex.android.app.utils.api;

public class ApiKeys {

    /**
     * Each value is a plain string that is compared exactly, case included, so a key must be
     * spelled as stored here.
     */
    public static String user = "user";
    public static String value = "value";
    public static String data = "data";
    public static String message = "message";
    public static String date = "date";
    public static String hour = "hour";
    /**
     * "addtime" and the "addtimeorder" string held by addTimeOrder are two separate keys, not one
     * key with a suffix.
     */
    public static String addTime = "addtime";
    public static String pronunciations = "pronunciations";
    public static String standardPronunciation = "standard_pronunciation";
    public static String language = "language";
    /**
     * The key is the language code "en"; its value is the English name of the language.
     */
    public static String englishName = "en";
    public static String ranking = "ranking";
    public static String items = "items";
    public static String item = "item";
    public static String id = "id";
    public static String response = "response";
    public static String tagsCorrected = "tags_corrected";
    public static String attributes = "attributes";
    public static String username = "username";
    /**
     * gender and sex hold different strings, so they name two distinct keys that both exist side
     * by side.
     */
    public static String gender = "gender";
    public static String name = "name";
    public static String sex = "sex";
    public static String email = "email";
    public static String status = "status";
    public static String secret = "secret";
    public static String longitude = "longitude";
    public static String latitude = "latitude";
    public static String country = "country";
    public static String userBlocked = "user_blocked";
    /**
     * The field name and its value differ, so the key actually used is "total_languages".
     */
    public static String pronunciationsCountAllLanguages = "total_languages";
    public static String hits = "hits";
    public static String visits = "visits";
    public static String word = "word";
    public static String key = "key";
    /**
     * These two values are camelCase while most others are snake_case, so neither can be rebuilt
     * from the other style.
     */
    public static String errorCode = "errorCode";
    public static String errorMessage = "errorMessage";
    public static String numVotes = "num_votes";
    public static String numPositiveVotes = "num_positive_votes";
    public static String numPronunciations = "num_pronunciations";
    public static String total = "total";
    public static String subtotal = "subtotal";
    public static String vote = "vote";
    public static String votes = "votes";
    public static String addTimeOrder = "addtimeorder";
    public static String is_read = "is_read";
    public static String children = "children";
    public static String father = "father";
    public static String addedWords = "added_words";
    public static String favorite = "favorite";
    public static String conversations = "conversations";
    public static String userTo = "user_to";
    public static String userFrom = "user_from";
    public static String lastSentMessageDate = "last_sent_message_date";
    public static String lastMessage = "last_message";
    public static String countMessages = "countMessages";
    public static String userType = "user_type";
    public static String chat = "chat";
    public static String messages = "messages";
    /**
     * Both strings put "id" first, the reverse of their field names: conversationId holds
     * "idConversation" and localId holds "idLocal".
     */
    public static String conversationId = "idConversation";
    public static String localId = "idLocal";
    public static String unreadMessages = "unread_messages";
    public static String stats = "stats";
    public static String pairName = "pairName";
    public static String code = "code";
    public static String userInfo = "userInfo";
    /**
     * The value is all lower case, "realmp3", although the field name is realMp3.
     */
    public static String realMp3 = "realmp3";
    public static String rate = "rate";
    /**
     * The stored key is the short form "langname", not the field name.
     */
    public static String languageName = "langname";
    public static String original = "original";
    public static String translation = "translation";
}

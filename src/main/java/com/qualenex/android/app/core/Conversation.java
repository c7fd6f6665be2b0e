/*
 * Holds the summary of one conversation: its id, the other user's id, a blocked flag, an unread
 * count, the last message text and three timestamp strings for that message. equals and hashCode
 * both cover all eight fields. Because of this, any setter call changes the hash, so an instance
 * used as a HashMap key or HashSet element must not be changed while stored.
 * getLocalLastMessageAddTimeApi is the only method that does more than store or return a field: it
 * turns the API timestamp, read as UTC, into a shorter display string.
 */
package com.qualenex.android.app.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Contains the data of a conversation with a user
 */
public class Conversation {
    /**
     * The two ids start as null while the text fields below start as "", so equals and hashCode
     * must handle null for every string field.
     */
    private String idConversation = null;
    private String userto = null;
    private boolean userToBlocked = false;
    private int unReadMessages = 0;
    private String lastMessage = "";
    private String lastMessageAddTimeAPI = "";
    private String lastMessageAddTimeOrder = "";
    private String lastMessageAddTimeInsert = "";


    public Conversation() {
    }

    /**
     * Uses instanceof rather than an exact class check, so an instance of any subclass can be
     * equal to a Conversation with the same field values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Conversation)) return false;

        Conversation that = (Conversation) o;

        if (userToBlocked != that.userToBlocked) return false;
        if (unReadMessages != that.unReadMessages) return false;
        if (idConversation != null ? !idConversation.equals(that.idConversation) : that.idConversation != null)
            return false;
        if (userto != null ? !userto.equals(that.userto) : that.userto != null) return false;
        if (lastMessage != null ? !lastMessage.equals(that.lastMessage) : that.lastMessage != null)
            return false;
        if (lastMessageAddTimeAPI != null ? !lastMessageAddTimeAPI.equals(that.lastMessageAddTimeAPI) : that.lastMessageAddTimeAPI != null)
            return false;
        if (lastMessageAddTimeOrder != null ? !lastMessageAddTimeOrder.equals(that.lastMessageAddTimeOrder) : that.lastMessageAddTimeOrder != null)
            return false;
        // The last field's mismatch test is negated and returned directly, so true means every
        // field matched.
        return !(lastMessageAddTimeInsert != null ? !lastMessageAddTimeInsert.equals(that.lastMessageAddTimeInsert) : that.lastMessageAddTimeInsert != null);

    }

    public String getIdConversation() {
        return idConversation;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public String getLastMessageAddTimeAPI() {
        return lastMessageAddTimeAPI;
    }

    public String getLastMessageAddTimeInsert() {
        return lastMessageAddTimeInsert;
    }

    public String getLastMessageAddTimeOrder() {
        return lastMessageAddTimeOrder;
    }

    /**
     * Reads lastMessageAddTimeAPI as "yyyy-MM-dd HH:mm:ss" in UTC, then formats it with a new
     * "yyyy-MM-dd HH:mm" formatter, which uses the device's default zone and drops the seconds.
     * For example, 12:30:45 UTC becomes 13:30 in a UTC+1 zone. The default "" cannot be parsed, so
     * it, like any malformed text, gives "" after the stack trace is printed.
     */
    public String getLocalLastMessageAddTimeApi() {
        String date = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date value = dateFormat.parse(lastMessageAddTimeAPI);
            dateFormat.setTimeZone(TimeZone.getDefault());
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(value);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public int getUnReadMessages() {
        return unReadMessages;
    }

    public String getUserto() {
        return userto;
    }

    /**
     * Mixes the same eight fields as equals, in declaration order, with multiplier 31, so objects
     * that are equal also hash equal.
     */
    @Override
    public int hashCode() {
        int result = idConversation != null ? idConversation.hashCode() : 0;
        result = 31 * result + (userto != null ? userto.hashCode() : 0);
        result = 31 * result + (userToBlocked ? 1 : 0);
        result = 31 * result + unReadMessages;
        result = 31 * result + (lastMessage != null ? lastMessage.hashCode() : 0);
        result = 31 * result + (lastMessageAddTimeAPI != null ? lastMessageAddTimeAPI.hashCode() : 0);
        result = 31 * result + (lastMessageAddTimeOrder != null ? lastMessageAddTimeOrder.hashCode() : 0);
        result = 31 * result + (lastMessageAddTimeInsert != null ? lastMessageAddTimeInsert.hashCode() : 0);
        return result;
    }

    public boolean isUserToBlocked() {
        return userToBlocked;
    }

    public void setIdConversation(String idConversation) {
        this.idConversation = idConversation;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setLastMessageAddTimeAPI(String lastMessageAddTimeAPI) {
        this.lastMessageAddTimeAPI = lastMessageAddTimeAPI;
    }

    public void setLastMessageAddTimeInsert(String lastMessageAddTimeInsert) {
        this.lastMessageAddTimeInsert = lastMessageAddTimeInsert;
    }

    public void setLastMessageAddTimeOrder(String lastMessageAddTimeOrder) {
        this.lastMessageAddTimeOrder = lastMessageAddTimeOrder;
    }

    public void setUnReadMessages(int unReadMessages) {
        this.unReadMessages = unReadMessages;
    }

    public void setUserToBlocked(boolean userToBlocked) {
        this.userToBlocked = userToBlocked;
    }

    public void setUserto(String userto) {
        this.userto = userto;
    }

    @Override
    public String toString() {
        return "Conversation{" +
                "idConversation='" + idConversation + '\'' +
                ", userto='" + userto + '\'' +
                ", userToBlocked=" + userToBlocked +
                ", unReadMessages=" + unReadMessages +
                ", lastMessage='" + lastMessage + '\'' +
                ", lastMessageAddTimeAPI='" + lastMessageAddTimeAPI + '\'' +
                ", lastMessageAddTimeOrder='" + lastMessageAddTimeOrder + '\'' +
                ", lastMessageAddTimeInsert='" + lastMessageAddTimeInsert + '\'' +
                '}';
    }


}

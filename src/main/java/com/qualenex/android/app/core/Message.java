/*
 * Holds one chat message: a server id, a local id, the conversation id, sender, recipient, read
 * flag, text and three time strings, all starting as "" or false. equals and hashCode cover all
 * ten fields, so a stored instance must not be changed while it is a map key or set element. The
 * three local-time getters all start from addTimeApi, read as UTC "yyyy-MM-dd HH:mm:ss" text.
 * getLocalDate builds on the output of getLocalAddTimeApi, while getLocalHourMin parses addTimeApi
 * again and falls back to getLocalAddTimeApi's result when parsing fails.
 */
package com.qualenex.android.app.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * A class that stores the information about a message
 */
public class Message {

    /**
     * A message carries two separate ids, one from the API and one local, and both take part in
     * equals and hashCode.
     */
    private String idMessageApi = "";
    private String idMessageLocal = "";
    private String idConversation = "";
    private String userFrom = "";
    private String userTo = "";
    private boolean isRead = false;
    private String message = "";
    private String addTimeApi = "";
    private String addTimeOrder = "";
    private String addTimeInsert = "";

    public Message() {
    }

    /**
     * Uses instanceof, so subclass instances can be equal to a Message. All ten fields must match,
     * with null-safe string comparison.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Message)) return false;

        Message message1 = (Message) o;

        if (isRead != message1.isRead) return false;
        if (idMessageApi != null ? !idMessageApi.equals(message1.idMessageApi) : message1.idMessageApi != null)
            return false;
        if (idMessageLocal != null ? !idMessageLocal.equals(message1.idMessageLocal) : message1.idMessageLocal != null)
            return false;
        if (idConversation != null ? !idConversation.equals(message1.idConversation) : message1.idConversation != null)
            return false;
        if (userFrom != null ? !userFrom.equals(message1.userFrom) : message1.userFrom != null)
            return false;
        if (userTo != null ? !userTo.equals(message1.userTo) : message1.userTo != null)
            return false;
        if (message != null ? !message.equals(message1.message) : message1.message != null)
            return false;
        if (addTimeApi != null ? !addTimeApi.equals(message1.addTimeApi) : message1.addTimeApi != null)
            return false;
        if (addTimeOrder != null ? !addTimeOrder.equals(message1.addTimeOrder) : message1.addTimeOrder != null)
            return false;
        return !(addTimeInsert != null ? !addTimeInsert.equals(message1.addTimeInsert) : message1.addTimeInsert != null);

    }

    public String getAddTimeApi() {
        return addTimeApi;
    }

    public String getAddTimeInsert() {
        return addTimeInsert;
    }

    public String getAddTimeOrder() {
        return addTimeOrder;
    }

    public String getIdConversation() {
        return idConversation;
    }

    public String getIdMessageApi() {
        return idMessageApi;
    }

    public String getIdMessageLocal() {
        return idMessageLocal;
    }

    /**
     * Parses addTimeApi in UTC, switches the same formatter to the default zone and formats again,
     * keeping the full pattern including seconds. For example, 23:30:00 UTC in a UTC+2 zone
     * becomes 01:30:00 on the next day. On a ParseException, such as for the default "", the raw
     * addTimeApi is returned unchanged rather than "".
     */
    public String getLocalAddTimeApi() {
        String date = this.addTimeApi;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date value = dateFormat.parse(this.addTimeApi);
            dateFormat.setTimeZone(TimeZone.getDefault());
            date = dateFormat.format(value);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Parses only the leading "yyyy-MM-dd" part of the local timestamp, which DateFormat.parse
     * allows since it need not read the whole text, and formats it back. Both steps use the
     * default zone, so the local date is kept. When getLocalAddTimeApi has returned raw text that
     * does not start with a date, the ParseException leads to "".
     */
    public String getLocalDate() {
        SimpleDateFormat inputDateFormat = null;
        try {
            inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            return inputDateFormat.format(inputDateFormat.parse(getLocalAddTimeApi()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Starts from getLocalAddTimeApi's result so that a failed parse returns that value, which is
     * itself the raw addTimeApi. On success it formats the UTC instant with a fresh "HH:mm"
     * formatter in the default zone, e.g. 10:05:30 UTC becomes 07:05 in a UTC-3 zone.
     */
    public String getLocalHourMin() {
        String date = getLocalAddTimeApi();
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date value = dateFormat.parse(addTimeApi);
            dateFormat.setTimeZone(TimeZone.getDefault());
            date = new SimpleDateFormat("HH:mm").format(value);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public String getMessage() {
        return message;
    }

    public String getUserFrom() {
        return userFrom;
    }

    public String getUserTo() {
        return userTo;
    }

    /**
     * Mixes the same ten fields as equals, in declaration order, with multiplier 31, keeping
     * hashing consistent with equality.
     */
    @Override
    public int hashCode() {
        int result = idMessageApi != null ? idMessageApi.hashCode() : 0;
        result = 31 * result + (idMessageLocal != null ? idMessageLocal.hashCode() : 0);
        result = 31 * result + (idConversation != null ? idConversation.hashCode() : 0);
        result = 31 * result + (userFrom != null ? userFrom.hashCode() : 0);
        result = 31 * result + (userTo != null ? userTo.hashCode() : 0);
        result = 31 * result + (isRead ? 1 : 0);
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (addTimeApi != null ? addTimeApi.hashCode() : 0);
        result = 31 * result + (addTimeOrder != null ? addTimeOrder.hashCode() : 0);
        result = 31 * result + (addTimeInsert != null ? addTimeInsert.hashCode() : 0);
        return result;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setAddTimeApi(String addTimeApi) {
        this.addTimeApi = addTimeApi;
    }

    public void setAddTimeInsert(String addTimeInsert) {
        this.addTimeInsert = addTimeInsert;
    }

    public void setAddTimeOrder(String addTimeOrder) {
        this.addTimeOrder = addTimeOrder;
    }

    public void setIdConversation(String idConversation) {
        this.idConversation = idConversation;
    }

    public void setIdMessageApi(String idMessageApi) {
        this.idMessageApi = idMessageApi;
    }

    public void setIdMessageLocal(String idMessageLocal) {
        this.idMessageLocal = idMessageLocal;
    }

    /**
     * Sets the flag that equals and hashCode both include, so marking a message as read changes
     * its hash.
     */
    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserFrom(String userFrom) {
        this.userFrom = userFrom;
    }

    public void setUserTo(String userTo) {
        this.userTo = userTo;
    }

    @Override
    public String toString() {
        return "Message{" +
                "idMessageApi='" + idMessageApi + '\'' +
                ", idMessageLocal='" + idMessageLocal + '\'' +
                ", idConversation='" + idConversation + '\'' +
                ", userFrom='" + userFrom + '\'' +
                ", userTo='" + userTo + '\'' +
                ", isRead=" + isRead +
                ", message='" + message + '\'' +
                ", addTimeApi='" + addTimeApi + '\'' +
                ", addTimeOrder='" + addTimeOrder + '\'' +
                ", addTimeInsert='" + addTimeInsert + '\'' +
                '}';
    }
}

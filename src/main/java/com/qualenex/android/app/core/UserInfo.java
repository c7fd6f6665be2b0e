/*
 * Pairs a chat-mode flag with one UserInfoValues record, and both are set through setters.
 * Equality and hashing depend on the flag and on the record as UserInfoValues compares it.
 */
package com.qualenex.android.app.core;

import java.io.Serializable;

/**
 * Class used to represent the user info
 */

public class UserInfo implements Serializable {

    /**
     * {@code true} if user is online and in chat mode, {@code false} otherwise.
     */
    private boolean chat;

    /**
     * The user data
     */
    private UserInfoValues userInfoValues;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // This uses instanceof, so null returns false and a subclass instance can compare equal.
        if (!(o instanceof UserInfo)) return false;

        UserInfo userInfo = (UserInfo) o;

        if (chat != userInfo.chat) return false;
        // UserInfoValues declares no equals, so this comparison is by reference: it holds only for
        // the same instance or when both are null.
        if (userInfoValues != null ? !userInfoValues.equals(userInfo.userInfoValues) :
                userInfo.userInfoValues != null)
            return false;

        return true;
    }

    public UserInfoValues getUserInfoValues() {
        return userInfoValues;
    }

    @Override
    public int hashCode() {
        // The flag contributes 1 or 0. The values record adds its identity hash, because
        // UserInfoValues declares no hashCode.
        int result = (chat ? 1 : 0);
        result = 31 * result + (userInfoValues != null ? userInfoValues.hashCode() : 0);
        return result;
    }

    public boolean isChat() {
        return chat;
    }

    public void setChat(boolean chat) {
        this.chat = chat;
    }

    public void setUserInfoValues(UserInfoValues userInfoValues) {
        this.userInfoValues = userInfoValues;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "chat=" + chat +
                ", userInfoValues=" + userInfoValues +
                '}';
    }
}

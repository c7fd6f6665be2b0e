package com.qualenex.android.app.utils.notifications;

/**
 * Receives the GCM registration id.
 */
public interface RegistrationListener {
    /**
     * Called on the main thread with a non-empty id only.
     */
    public void onRegistrationId(String registrationId);
}

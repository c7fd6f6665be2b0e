/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.qualenex.android.app.utils.notifications;

class NotificationsPlaceholder {
}

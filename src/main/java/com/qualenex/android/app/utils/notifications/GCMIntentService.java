/*
 * Turns incoming cloud messages into status-bar notifications on the service's worker thread.
 * onHandleIntent reads the "type" extra. Types "1" and "2" each get a one-line notification whose
 * id comes from generateNotificationId. Type "3" is shown only when SessionPrefs holds a logged-in
 * user: on API 16 and later the message is saved to that user's MessageDatabase, and every stored
 * line is shown in one inbox-style notification under the fixed id 1, while older devices get one
 * plain notification per conversation id. Both builders share the icon, the title, the colour and
 * the default sound.
 */
package com.qualenex.android.app.utils.notifications;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.qualenex.android.app.R;
import com.qualenex.android.app.aplication.chat.ChatActivity;
import com.qualenex.android.app.aplication.main.MainActivity;
import com.qualenex.android.app.utils.AppUtils;
import com.qualenex.android.app.utils.DebugLog;
import com.qualenex.android.app.utils.database.MessageDatabase;
import com.qualenex.android.app.utils.prefs.SessionPrefs;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.ArrayList;
import java.util.Random;

/**
 * IntentService handles intents one after another on a single background thread, so database
 * writes and notification updates for successive messages do not interleave.
 */
public class GCMIntentService extends IntentService {
    public GCMIntentService() {
        // The string only names the worker thread.
        super("GCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DebugLog.logMessage("QUALENEX NOTIFICATION!!!");
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        DebugLog.logMessage("onHandleIntent");
        // Only MESSAGE_TYPE_MESSAGE is acted on; any other message type falls straight through to
        // the completion call at the end.
        String messageType = gcm.getMessageType(intent);
        Bundle extras = intent.getExtras();
        DebugLog.logMessage("NOTIFICATION EXTRAS " + extras.toString());
        // These are defaults, overwritten from the extras in whichever branch runs.
        String id = "", word = "", type = "";
        if (!extras.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                NotificationManager notificationManager;
                int notificationId = 0;
                type = extras.getString("type");
                // Types "1" and "2" share the path below and differ only in the string resource
                // used; a type other than "1", "2" or "3" posts nothing.
                if (type.equals("1") || type.equals("2")) {

                    id = extras.getString("id");
                    word = extras.getString("word");
                    String text = "";
                    if (type.equals("1")) {
                        // The format string receives the word as its only argument.
                        text = String.format(getResources().getString(R.string.notification_pronunciation), word);
                    } else {
                        text = String.format(getResources().getString(R.string.notification_vote), word);
                    }

                    // Each message gets a fresh random id, so every pronunciation or vote
                    // notification gets its own entry instead of replacing the previous one.
                    notificationId = generateNotificationId(type);
                    Intent intentMain = new Intent(this, MainActivity.class);
                    // Tapping the notification opens MainActivity. key_notification 1 marks this
                    // path, and key_type carries the same number that is used as the notification
                    // id.
                    intentMain.putExtra("pronunciation", id);
                    intentMain.putExtra("key_type", notificationId);
                    intentMain.putExtra("key_notification", 1);

                    // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP
                    // clears any activities above an existing MainActivity instead of stacking a
                    // new one.
                    intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Using the notification id as the request code keeps each PendingIntent
                    // distinct; with a shared code, FLAG_UPDATE_CURRENT would overwrite the extras
                    // of an earlier notification that is still showing.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intentMain, PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(notificationId, buildNotification(text, pendingIntent).build());
                }
                if (type.equals("3")) {
                    // Chat messages are dropped when there is no session or no user, because the
                    // message database below is opened per username.
                    if (SessionPrefs.getInstance(this).getSession() != null && SessionPrefs.getInstance(this).getSession().getUser() != null) {
                        id = extras.getString("id");
                        String idMessage = extras.getString("idMessage");
                        String user = extras.getString("user");
                        // Each "<br />" is removed first, then the remaining HTML is reduced to
                        // plain text, e.g. "Hi<br /><b>there</b>" becomes "Hithere".
                        String message = Html.fromHtml(extras.getString("message").replace("<br />", "")).toString();
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            // saveNotification runs before the counts are read, so both counts
                            // already include this message.
                            MessageDatabase messageDatabase = MessageDatabase.getInstance(this, SessionPrefs.getInstance(this).getSession().getUser().getUsername());
                            messageDatabase.saveNotification(idMessage,user,message);
                            int notificationCount = messageDatabase.getNotificationCount();
                            int notificationUserCount = messageDatabase.getNotificationUserCount();
                            String label = "";
                            // The noun depends on the total number of stored messages: 1 gives
                            // label_message, and 2 or more gives label_messages.
                            if (notificationCount > 1) {
                                label = this.getResources().getString(R.string.label_messages);
                            } else {
                                label = this.getResources().getString(R.string.label_message);
                            }
                            String summary;
                            // With several users, the summary is the formatted resource filled
                            // with the message count, the noun, the user count and label_chats.
                            // With one user it is just the count and the noun, e.g. 3 messages
                            // from one user gives "3 " plus label_messages.
                            if (notificationUserCount > 1) {
                                String chatsLabel = this.getResources().getString(R.string.label_chats);
                                summary = String.format(this.getResources().getString(R.string.notification_message_line),String.valueOf(notificationCount),label,String.valueOf(notificationUserCount),chatsLabel);
                            } else {
                               summary = notificationCount + " " + label;
                            }
                            ArrayList<String> notifications = messageDatabase.getNotifications();
                            Intent intentMain;
                            // Several senders open MainActivity with key_notification 2 and no
                            // conversation. A single sender adds the conversation id and the
                            // sender name, with key_notification 3.
                            if (notificationUserCount > 1) {
                                intentMain = new Intent(this, MainActivity.class);
                                intentMain.putExtra("key_notification", 2);
                                intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            } else {
                                intentMain = new Intent(this, MainActivity.class);
                                intentMain.putExtra("id", id);
                                intentMain.putExtra("other", user);
                                intentMain.putExtra("key_notification", 3);
                                intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }
                            // The request code and the notification id are both fixed at 1, so
                            // each new message replaces the previous inbox notification, and
                            // FLAG_UPDATE_CURRENT swaps its tap extras for the latest ones.
                            PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intentMain, PendingIntent.FLAG_UPDATE_CURRENT);
                            NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            nManager.notify(1, buildInboxNotification(message, notifications, notificationCount, summary, pendingIntent).build());
                        } else {
                            // Below API 16 the conversation id serves as both the notification id
                            // and the request code. Messages in one conversation therefore replace
                            // each other, while different conversations show separately. The id
                            // must parse as an int.
                            notificationId = Integer.valueOf(id);
                            // This path opens ChatActivity directly with the conversation id and
                            // the sender, without passing through MainActivity.
                            Intent intentMain = new Intent(this, ChatActivity.class);
                            intentMain.putExtra("key_type", notificationId);
                            intentMain.putExtra("id", id);
                            intentMain.putExtra("other", user);
                            // Sender and message are combined into one line, because this branch
                            // shows no inbox.
                            String text = String.format(this.getResources().getString(R.string.notification_message_api_16_less), user, message);
                            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intentMain, PendingIntent.FLAG_UPDATE_CURRENT);
                            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.notify(notificationId, buildNotification(text, pendingIntent).build());
                        }
                    }
                }
            }
        }
        // Reached after every branch, whether or not anything was posted, so the intent started
        // through GCMBroadcastReceiver is marked complete.
        GCMBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Shared by the pronunciation, vote and pre-API-16 chat paths. It builds a single-line
     * notification with the app name as title, the app colour, the default notification sound and
     * the given tap action.
     */
    private NotificationCompat.Builder buildNotification(String text, PendingIntent pendingIntent) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.drawable.ic_notifications);
        mBuilder.setContentTitle(getResources().getString(R.string.app_name));
        mBuilder.setColor(AppUtils.getColor(this, R.color.qualenex_blue_tramacastilla));
        mBuilder.setContentText(text);
        mBuilder.setContentIntent(pendingIntent);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(defaultSoundUri);
        return mBuilder;
    }

    /**
     * Builds the expanded chat notification: one inbox line per stored string in list order, the
     * summary below them, the collapsed text set to the newest message, and the count as the
     * notification number. Auto-cancel removes the notification once it is tapped.
     */
    private NotificationCompat.Builder buildInboxNotification(String text, ArrayList<String> notifications, int notificationCount, String summary, PendingIntent pendingIntent) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);
        mBuilder.setStyle(new NotificationCompat.InboxStyle());
        mBuilder.setSmallIcon(R.drawable.ic_notifications);
        mBuilder.setContentTitle(getResources().getString(R.string.app_name));
        mBuilder.setColor(AppUtils.getColor(this, R.color.qualenex_blue_tramacastilla));

        NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle();
        inbox.setBigContentTitle(getResources().getString(R.string.app_name));
        for (String notification : notifications) {
            inbox.addLine(notification);
        }
        inbox.setSummaryText(summary);
        mBuilder.setStyle(inbox);
        mBuilder.setAutoCancel(true);
        mBuilder.setNumber(notificationCount);
        mBuilder.setContentText(text);
        mBuilder.setContentIntent(pendingIntent);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(defaultSoundUri);
        return mBuilder;
    }

    /**
     * Prepends the type digit to a random number from 1 to 999999, so the leading digit shows the
     * type. For example, type "2" and nextInt returning 41 give "2" + "42" = 242. The largest
     * possible value, 2999999, fits in an int.
     */
    private int generateNotificationId(String type) {
        int number = new Random().nextInt(999999)+1;
        String numberString = Integer.toString(number);
        return Integer.parseInt(type+numberString);
    }
}

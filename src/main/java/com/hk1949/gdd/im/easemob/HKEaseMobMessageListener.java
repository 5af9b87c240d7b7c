/*
 * Turns incoming chat SDK messages into a status-bar notification and a callback to the app's IM
 * listener. Each batch is grouped by sender into fromMessages, and that map keeps growing until
 * clearOldMessage empties it. The summary notification therefore counts every message since the
 * last clear, not just the newest batch. The sender's avatar and nickname attributes are cached
 * through IMEaseMobImpl. Sound and vibration come from switches in the "msgSet" preferences, which
 * onMessageReceived loads before it builds the notification.
 */
package com.hk1949.gdd.im.easemob;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.hk1949.gdd.R;
import com.hk1949.gdd.home.consultation.ui.activity.MyConsultationActivity;
import com.hk1949.gdd.im.OnIMListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HKEaseMobMessageListener implements EMMessageListener {
    private Context applicationContext;
    private OnIMListener onIMListener;
    /**
     * Messages keyed by sender id, kept across calls; totals and contact counts in the
     * notification are taken from the whole map.
     */
    private Map<String, List<EMMessage>> fromMessages;
    /**
     * Loaded on each onMessageReceived call; the notification code treats null as both switches
     * on.
     */
    private SharedPreferences sharedPreferences;

    public HKEaseMobMessageListener(Context applicationContext,
                                    OnIMListener onMAMessageListener) {
        this.applicationContext = applicationContext;
        this.onIMListener = onMAMessageListener;
        this.fromMessages = new HashMap<>();
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        Log.e("O_O","onMessageReceived ");
        // Reloaded before sendNotification so that sound and vibration changes made since the last
        // batch take effect.
        sharedPreferences = applicationContext.getSharedPreferences("msgSet", Context.MODE_PRIVATE);
        // A null or empty batch does nothing: no caching, no notification, no callback.
        if (messages == null || messages.isEmpty()) {
        } else {
            EMMessage message;
            for (int i = 0; i < messages.size(); i++) {
                message = messages.get(i);
                String avatar = message.getStringAttribute("avatar",null);
                // Cached only when the attribute is present, so a message without it keeps the
                // value already cached for that sender.
                if( avatar != null)
                IMEaseMobImpl.getInstance(applicationContext).putAvatar(message.getFrom(),avatar);
                String nickname = message.getStringAttribute("nickname",null);
                if( nickname != null)
                IMEaseMobImpl.getInstance(applicationContext).putNickname(message.getFrom(),nickname);
                Log.e("O_O", message.toString());
                // The list is created on a sender's first message and then appended to. Example:
                // batches A,A then B leave two keys holding three messages in total.
                List<EMMessage> tempMessages = fromMessages.get(message.getFrom());
                if (tempMessages == null) {
                    tempMessages = new ArrayList<>();
                    fromMessages.put(message.getFrom(), tempMessages);
                }
                tempMessages.add(message);
            }
            Log.e("O_O","fromMessages.size()  " + fromMessages.size());

            // Runs once per batch, after grouping, so the text reflects every sender stored in the
            // map.
            sendNotification(fromMessages);
            if (onIMListener != null) {
                Log.e("O_O","onIMListener.onReceiveMessage");
                // Only the batch's last message is converted and passed on; earlier messages in
                // the batch reach the listener only through the notification.
                onIMListener.onReceiveMessage(IMEaseMobImpl.getInstance(applicationContext).createMessage(messages.get(messages.size() - 1)));
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        Log.e("O_O","onCmdMessageReceived ");
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
        Log.e("O_O","onMessageRead ");
    }

    @Override
    public void onMessageDelivered(List<EMMessage> message) {
        Log.e("O_O","onMessageDelivered ");

    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        Log.e("O_O","onMessageChanged ");
    }

    private void sendNotification(Map<String, List<EMMessage>> messages) {
        // Counts every stored message across all senders. Null or empty lists add nothing.
        int totalCount = 0;
        for (Map.Entry<String, List<EMMessage>> temp : messages.entrySet()) {
            if (temp.getValue() == null || temp.getValue().isEmpty()) {

            } else {
                totalCount += temp.getValue().size();

            }
        }
        // sound and vibration switches are read from the "msgSet" preferences
        int notificationNumber;

        // Two switches give four cases: both on gives DEFAULT_ALL, sound only DEFAULT_SOUND,
        // vibrate only DEFAULT_VIBRATE, and neither DEFAULT_LIGHTS. A missing key counts as on.
        if (sharedPreferences == null || sharedPreferences.getBoolean("sound", true)) {
            if (sharedPreferences == null || sharedPreferences.getBoolean("vibrate", true)) {
                notificationNumber = Notification.DEFAULT_ALL;

            } else {
                notificationNumber = Notification.DEFAULT_SOUND;

            }
        } else if (sharedPreferences == null || sharedPreferences.getBoolean("vibrate", true)) {
            notificationNumber = Notification.DEFAULT_VIBRATE;

        } else {
            notificationNumber = Notification.DEFAULT_LIGHTS;

        }
        Log.e("WR", "NOTIFICATION:" + notificationNumber);
        // The text takes the number of senders from the map size and the message count from
        // totalCount. For A with 2 messages and B with 1, it reads 2 contacts and 3 messages.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(applicationContext)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setDefaults(notificationNumber)
                        .setAutoCancel(true)
                        .setContentTitle(applicationContext.getResources().getString(R.string.app_name))
                        .setContentText(messages.size() + "个联系人发来" + totalCount + "条消息");
        Intent aIntent = new Intent(applicationContext, MyConsultationActivity.class);
        aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a tap always opens
        // MyConsultationActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(applicationContext,
                0, aIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        // The id is the app-name hash, so each new batch replaces the previous summary
        // notification instead of adding another.
        NotificationManager mNotificationManager =
                (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // mId allows you to update the notification later on.
        mNotificationManager.notify(applicationContext.getResources().getString(R.string.app_name).hashCode(), mBuilder.build());
    }

    /**
     * Builds one notification per sender. The title is the profile nickname and the text is the
     * body of that sender's latest message, with the count as its number. The entry's list must be
     * non-empty, because get(0) is read.
     */
    private void sendNotification(Map.Entry<String, List<EMMessage>> message) {
        Log.e("O_O", "id : " + message.getKey().hashCode() + "   from : " + message.getValue().get(0).getFrom() +
                "  body : " + message.getValue().get(0).getBody().toString() + "  number : " + message.getValue().size());
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(applicationContext)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setContentTitle(EaseUI.getInstance().getUserProfileProvider().getUser(message.getKey()).getNickname())
                        .setContentText(message.getValue().get(message.getValue().size() - 1).getBody().toString())
                        .setNumber(message.getValue().size());
        Intent aIntent = new Intent(applicationContext, HKEaseMobChatActivity.class);
        // Tells the chat screen which conversation to open.
        aIntent.putExtra("key_chat_with", message.getKey());
        aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(applicationContext);
        // Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(HKEaseMobChatActivity.class);
        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(aIntent);
        // Every sender shares request code 0 with FLAG_UPDATE_CURRENT, so building one sender's
        // notification updates the extras of the PendingIntent the others share.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        // The id is the sender-key hash, so each sender has one notification that is replaced by
        // later messages.
        NotificationManager mNotificationManager =
                (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // mId allows you to update the notification later on.
        mNotificationManager.notify(message.getKey().hashCode(), mBuilder.build());
    }

    /**
     * Can replace or clear the callback at any time; with null, incoming messages still notify but
     * no callback runs.
     */
    public void setOnIMListener(OnIMListener onIMLinstener) {
        this.onIMListener = onIMLinstener;
    }

    /**
     * 清除旧消息
     */
    public void clearOldMessage() {
        // Resets the counts that later notifications show. Without this call, totals keep growing
        // with each batch.
        fromMessages.clear();
    }

}

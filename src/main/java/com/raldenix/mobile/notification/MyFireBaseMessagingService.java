/*
 * Receives Firebase Cloud Messaging tokens and messages. A new token is only exchanged and logged.
 * A message carrying both a notification and data goes to handleNotification, which reads static
 * flags from other screens to decide its path. When the app is in front and no dialog, video or
 * cast screen is active, the message goes out as a local "pushNotification" broadcast with a
 * sound. Otherwise a tray notification is posted that opens SplashActivity carrying the message
 * and the mediaType, mediaId and catId values. Messages with only data, or only a notification,
 * are just logged.
 */
package com.raldenix.mobile.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.raldenix.mobile.R;
import com.raldenix.mobile.chromecast.activity.ExpandedActivity;
import com.raldenix.mobile.home.fragments.episode.audio.AudioEpisodeFragment;
import com.raldenix.mobile.home.fragments.episode.video.VideoEpisodeFragment;
import com.raldenix.mobile.home.fragments.favorites.FavoritesFragment;
import com.raldenix.mobile.home.fragments.searchresult.SearchResultFragment;
import com.raldenix.mobile.splash.SplashActivity;
import com.raldenix.mobile.utility.DialogsUtil;
import com.raldenix.mobile.utility.LogUtil;
import com.raldenix.mobile.utility.NotificationUtils;

import java.io.IOException;
import java.util.Map;
import java.util.Random;

public class MyFireBaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFireBaseMessagingService";


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        try {
            String newToken = FirebaseInstanceId.getInstance().getToken(token, token /*scope*/);
            LogUtil.getInstance().d(TAG, token + "==Refreshed token: " + newToken);
        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // remoteMessage.getData(): contains mediaId , mediaType , catId

        LogUtil.getInstance().e(TAG, "Notification Body: " + remoteMessage.getNotification());

        // Both parts are required: a notification without data, or data without a notification,
        // skips handleNotification entirely.
        if (remoteMessage.getNotification() != null && remoteMessage.getData().size() > 0) {

            LogUtil.getInstance().e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());

            handleNotification(remoteMessage.getNotification().getBody(), remoteMessage.getData());

        }
        // Data payloads are only logged here; acting on them happens only through
        // handleNotification above.
        if (remoteMessage.getData().size() > 0) {
            LogUtil.getInstance().e(TAG, "Data Payload: " + remoteMessage.getData().toString());

            try {
                LogUtil.getInstance().i(TAG, "onMessageReceived: ");
            } catch (Exception e) {
                LogUtil.getInstance().e(TAG, "Exception: " + e.getMessage());
            }
        }

        LogUtil.getInstance().d(TAG, "From: " + remoteMessage.getFrom());

    }

    // Broadcasts the notification locally when the app is in the foreground and nothing is playing,
    // otherwise shows it in the notification tray
    private void handleNotification(String message, Map<String, String> data) {

        // The local-broadcast path needs every condition to hold: app in foreground, no custom
        // dialog showing (null or hidden), all four isVideoPlaying flags false, and the cast
        // expanded screen not visible. If any one fails, the tray path is taken.
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext()) && (DialogsUtil.myCustomDialog == null || !DialogsUtil.myCustomDialog.isShowing()) && !VideoEpisodeFragment.isVideoPlaying && !AudioEpisodeFragment.isVideoPlaying && !SearchResultFragment.isVideoPlaying && !FavoritesFragment.isVideoPlaying && !ExpandedActivity.chromeCastScreenVisible) {
            // App is in foreground: hand the notification to the app via a local broadcast
            Intent pushNotification = new Intent("pushNotification");
            // A receiver registered for "pushNotification" gets the body plus the three data
            // values; a key missing from the data yields a null extra.
            pushNotification.putExtra("message", message);
            pushNotification.putExtra("mediaType", data.get("mediaType"));
            pushNotification.putExtra("mediaId", data.get("mediaId"));
            pushNotification.putExtra("catId", data.get("catId"));

            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
            LogUtil.getInstance().i(TAG, "handleNotification: app is in foreground" + "==> ");
            //playing notification sound
            NotificationUtils notificationUtils = new
                    NotificationUtils(getApplicationContext());
            notificationUtils.playNotificationSound();
        } else {
            LogUtil.getInstance().i(TAG, "handleNotification: app is in background" + "==>");
            // show the notification in notification tray

            Random rand = new Random();
            // A random id keeps each notification from replacing the previous one, e.g. nextInt()
            // = 41 gives id 42; Integer.MAX_VALUE + 1 wraps to Integer.MIN_VALUE.
            int notifyId = rand.nextInt() + 1;

            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            // NEW_TASK is needed to start an activity from a service context; CLEAR_TASK drops the
            // existing task so SplashActivity becomes its root.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("message", message);
            intent.putExtra("mediaType", data.get("mediaType"));
            intent.putExtra("mediaId", data.get("mediaId"));
            intent.putExtra("catId", data.get("catId"));
            // A unique action makes each Intent unequal under Intent.filterEquals, so getActivity
            // with request code 0 builds a new PendingIntent with these extras instead of matching
            // an earlier one.
            intent.setAction(Long.toString(System.currentTimeMillis()));

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

            // Android 8 and newer show a notification only on a channel that the app has created.
            String channelId = "push";
            // Creating a channel whose id already exists adds no duplicate, so it can run on every
            // message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getSystemService(NotificationManager.class).createNotificationChannel(
                        new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
            // The message body is used as the title; setAutoCancel removes the notification once
            // it is tapped.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                    .setSmallIcon(R.drawable.ic_app_notification).setContentTitle(message).setPriority(NotificationCompat.PRIORITY_DEFAULT).setContentIntent(pendingIntent).setColor(getResources().getColor(R.color.notification_bg_color)).setAutoCancel(true);

            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
            notificationManagerCompat.notify(notifyId, mBuilder.build());
        }
    }
}

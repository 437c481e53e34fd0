/*
 * Receives Firebase Cloud Messaging pushes, takes the title, the body and an optional "url" data
 * value, and passes them to the UI. When no BaseActivity is started, it posts a system
 * notification that opens the splash activity. In every case it also sends a local broadcast,
 * which a resumed BaseActivity turns into an in-app dialog. onMessageReceived stores titlePush and
 * url in fields, and sendNotification reads them, so those fields must be set before it runs.
 */
package it.hnl.oncotalk.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import it.hnl.oncotalk.R;
import it.hnl.oncotalk.SplashScrennActivity;
import it.hnl.oncotalk.util.BaseActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private NotificationManager mNotificationManager;
    /**
     * Every push uses this one ID, so a new notification replaces the previous one instead of
     * stacking.
     */
    public static final int NOTIFICATION_ID = 1;
    /**
     * BaseActivity filters its receiver on this action string, and it reads the extras ".message",
     * ".title" and ".url".
     */
    public final static String PUSH_RECEIVED = "push_received";
    String titlePush ;
    String url;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);

        // A data-only push (no notification part) or a null or empty title falls back to the app
        // name, so the notification and dialog always get a title.
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getTitle()!= null && !remoteMessage.getNotification().getTitle().equals("")) {
            titlePush = remoteMessage.getNotification().getTitle();
        }else{
            titlePush = getResources().getString(R.string.app_name);
        }

        // A missing or empty url becomes "", so the broadcast never carries a null url.
        if(remoteMessage.getData().get("url")!=null && !remoteMessage.getData().get("url").equals("")) {

            url = remoteMessage.getData().get("url");
        }else{
            url = "";
        }

        // A data-only push has no body, so null is passed on as the message to both the
        // notification and the dialog.
        sendNotification(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null);

    }

    private void sendNotification(String messageBody) {

       // The system notification is posted only while no BaseActivity is started; a visible app
       // gets the in-app dialog instead.
       if(!BaseActivity.isApplicationVisible()){
        Intent intent = new Intent(this, SplashScrennActivity.class);

        // If the splash activity is already in the task, CLEAR_TOP closes the activities above it
        // and brings it forward rather than stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT means repeated pushes reuse one PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        // The body appears both as the collapsed text and as the expanded big text, and
        // auto-cancel removes the notification when it is tapped.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(titlePush)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(messageBody))
                        .setAutoCancel(true)
                        .setVibrate(new long[] { 1000, 1000})
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setContentIntent(contentIntent)
                        .setContentText(messageBody);

        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

       }

        // The broadcast is sent whether or not the app is visible; if no BaseActivity has its
        // receiver registered, nothing handles it.
        Intent i = new Intent(PUSH_RECEIVED);

        i.putExtra(".message", messageBody);

        i.putExtra(".title", titlePush);

        i.putExtra(".url", url);
        //Send Broadcast
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);

    }



}

/*
 * Feeds RemoteMessages built from raw bundles straight into MyFirebaseMessagingService and checks
 * the result: a notification when no web view activity is up or it is stopped, and an AlertDialog
 * when one is resumed. Each push creates a fresh service instance and then idles the main looper,
 * so queued UI work runs before the asserts. The web controller field is shared with the teardown,
 * which destroys any activity a test left open.
 */
package it.hnl.oncotalk.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import it.hnl.oncotalk.R;
import it.hnl.oncotalk.SplashScrennActivity;
import it.hnl.oncotalk.WebViewActivity;

/**
 * Pushes handed to the real service as Firebase hands them on, with and without a resumed activity.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private ActivityController<WebViewActivity> web;

    /**
     * Destroying runs WebViewActivity.onDestroy, which clears the static reference so the next
     * test does not see a stale activity.
     */
    @After
    public void closeActivity() {
        if (web != null) {
            web.pause().stop().destroy();
        }
    }

    /**
     * A null title builds a data-only message, and a null url leaves the url key out entirely.
     */
    private void push(String title, String body, String url) {
        Bundle bundle = new Bundle();
        if (title != null) {
            // These gcm.n keys are how Firebase marks and fills the notification part of a
            // message; without them RemoteMessage has no notification.
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", title);
            bundle.putString("gcm.n.body", body);
        }
        if (url != null) {
            bundle.putString("url", url);
        }
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(bundle));
        // Runs whatever the service queued on the main thread, so dialogs exist before the caller
        // looks for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Shared setup for the dialog tests: a resumed activity, one push, and checks that the dialog
     * shows the title, body and OK label while no notification is posted.
     */
    private AlertDialog openWebViewAndPush(String url) {
        web = Robolectric.buildActivity(WebViewActivity.class).setup();
        push("Nuovo articolo", "Leggi ora", url);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Nuovo articolo", shadowOf(dialog).getTitle());
        assertEquals("Leggi ora", shadowOf(dialog).getMessage());
        assertEquals(app.getString(R.string.ok_down), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        return dialog;
    }

    @Test
    public void pushWithNoActivityPostsOneNotificationThatOpensSplash() {
        // Confirms the manifest routes Firebase's messaging event to this service, so the direct
        // calls below match what a device would invoke.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(MyFirebaseMessagingService.class.getName(),
                app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        push("Nuovo articolo", "Leggi ora", null);
        Notification notification = shadowOf(notifications).getNotification(MyFirebaseMessagingService.NOTIFICATION_ID);
        assertEquals("Nuovo articolo", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Leggi ora", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SplashScrennActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // An empty title falls back to the app name; the new push replaces the last one.
        push("", "Secondo", null);
        // Both pushes use the same NOTIFICATION_ID, so the second replaces the first instead of
        // adding one.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        notification = shadowOf(notifications).getNotification(MyFirebaseMessagingService.NOTIFICATION_ID);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Secondo", notification.extras.getString(Notification.EXTRA_TEXT));

        // A data-only push has no notification part; it still posts, under the app name.
        push(null, null, "https://example.org/articolo");
        notification = shadowOf(notifications).getNotification(MyFirebaseMessagingService.NOTIFICATION_ID);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertNull(notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void pushWhileResumedShowsDialogWithOkAlone() {
        AlertDialog dialog = openWebViewAndPush(null);
        // Without a url, the open-content button stays hidden.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void openContentLoadsPushUrlInWebView() {
        AlertDialog dialog = openWebViewAndPush("https://example.org/articolo");
        assertEquals(app.getString(R.string.apriContenuto), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // setContentView put the WebView directly in the content frame, so it is that frame's
        // first child.
        WebView webView = (WebView) ((ViewGroup) web.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.org/articolo", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pushAfterActivityStoppedPostsNotificationAndNoDialog() {
        // Stopped but not destroyed, so OncoTalkApplication still holds this activity, yet the
        // service must still choose a notification over a dialog.
        web = Robolectric.buildActivity(WebViewActivity.class).setup().pause().stop();
        push("Nuovo articolo", "Leggi ora", "https://example.org/articolo");
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // Destroyed here and nulled so the teardown does not pause or stop it again.
        web.destroy();
        web = null;
    }
}

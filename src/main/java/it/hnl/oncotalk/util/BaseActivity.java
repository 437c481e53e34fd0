/*
 * Tracks whether any activity of this type is started and shows pushes as in-app dialogs. A static
 * counter rises in onStart and falls in onStop, and the messaging service reads it to decide
 * whether to post a system notification. Each instance builds a receiver in onStart, registers it
 * for PUSH_RECEIVED in onResume and unregisters it in onPause, so only the resumed activity shows
 * the dialog. Focus and back-press flags decide whether onStop marks the activity as gone to
 * background, and that mark stops the dialog.
 */
package it.hnl.oncotalk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.hnl.oncotalk.fcm.MyFirebaseMessagingService;

public class BaseActivity extends AppCompatActivity {

    private BroadcastReceiver brInAppPush;

    /**
     * All instances share this static counter; when moving between two subclasses, the new one's
     * onStart runs before the old one's onStop, so the count stays above zero.
     */
    private static int applicationOpen = 0;

    private boolean isAppWentToBg = false;
    private boolean isWindowFocused = false;
    private boolean isBackPressed   = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onStart() {
        super.onStart();

        applicationOpen++;

        // A new receiver is made on each start, before onResume registers it.
        brInAppPush = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                String url ;

                // The dialog is skipped while this activity is marked as gone to background.
                if (!isAppWentToBg()) {

                    if(intent.getStringExtra(".url")!=null && !intent.getStringExtra(".url").equals("")){

                        url = intent.getStringExtra(".url");
                    }else{
                        url = "";
                    }
                    String message = intent.getStringExtra(".message");

                    String titolo = intent.getStringExtra(".title");

                    Bundle bstate = new Bundle();

                    bstate.putString("url", url);
                    bstate.putString("message", message);
                    bstate.putString("title", titolo);

                    DialogPush push = new DialogPush();

                    push.setArguments(bstate);

                    // The dialog is not cancelable, so the user has to press a button to close it.
                    push.setCancelable(false);

                    push.show(getSupportFragmentManager(), "tag");

                }
            }
        };
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This runs before the decrement and uses the last focus state: if the window had lost
        // focus, other than by a back press, the activity is marked as backgrounded.
        applicationDidEnterBackground();
        applicationOpen--;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(brInAppPush,
                new IntentFilter(MyFirebaseMessagingService.PUSH_RECEIVED));
        applicationWillEnterForeground();
    }

    @Override
    protected void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(brInAppPush);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        isWindowFocused = hasFocus;

        // A back press makes the window lose focus; resetting isWindowFocused to true here means
        // leaving by back does not count as going to background. For example: back is pressed,
        // then hasFocus is false, so isWindowFocused becomes true and onStop leaves isAppWentToBg
        // false.
        if(isBackPressed && !hasFocus){
            isBackPressed = false;
            isWindowFocused = true;
        }

        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        isBackPressed = true;
        super.onBackPressed();
    }

    private void applicationWillEnterForeground() {
        // Each resume clears the background mark, so dialogs show again after the user returns.
        if (isAppWentToBg) {
            isAppWentToBg = false;
        }
    }

    private void applicationDidEnterBackground() {
        if (!isWindowFocused) {
            isAppWentToBg = true;
        }
    }

    /**
     * Returns true while at least one BaseActivity is between onStart and onStop; the messaging
     * service calls it.
     */
    public static boolean isApplicationVisible() {
        return applicationOpen > 0;
    }

    public boolean isAppWentToBg() {
        return isAppWentToBg;
    }

}

/*
 * Holds the one static reference to the live web view activity, which that activity sets in
 * onCreate and clears in onDestroy.
 */
package it.hnl.oncotalk;

import android.app.Application;

/**
 * The app's Application; knows the web view activity that is open, so a push dialog can load its
 * url there.
 */
public class OncoTalkApplication extends Application {

    /**
     * Set by WebViewActivity while it exists, null otherwise.
     */
    static WebViewActivity webViewActivity;

    public static WebViewActivity getWebViewActivity() {
        return webViewActivity;
    }
}

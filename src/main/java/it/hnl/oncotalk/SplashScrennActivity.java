/*
 * Launcher activity that only forwards to WebViewActivity and then finishes, so pressing back from
 * the web view does not return here.
 */
package it.hnl.oncotalk;

import android.content.Intent;
import android.os.Bundle;

import it.hnl.oncotalk.util.BaseActivity;

/**
 * The launcher, and the target of a push notification's tap: opens the web view activity.
 */
public class SplashScrennActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, WebViewActivity.class));
        finish();
    }
}

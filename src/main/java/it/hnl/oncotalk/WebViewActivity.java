/*
 * Full-screen WebView activity that publishes itself through OncoTalkApplication's static field
 * for its lifetime, so other code can load a url into it through loadUrlWebView.
 */
package it.hnl.oncotalk;

import android.os.Bundle;
import android.webkit.WebView;

import it.hnl.oncotalk.util.BaseActivity;

/**
 * Shows web content in a WebView; push dialogs load their url here.
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        OncoTalkApplication.webViewActivity = this;
    }

    @Override
    protected void onDestroy() {
        // Clear the field only if it still points here, since a newer instance may already have
        // replaced it.
        if (OncoTalkApplication.webViewActivity == this) {
            OncoTalkApplication.webViewActivity = null;
        }
        super.onDestroy();
    }

    public void loadUrlWebView(String url) {
        webView.loadUrl(url);
    }
}

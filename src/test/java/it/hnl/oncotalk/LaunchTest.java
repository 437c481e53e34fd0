/*
 * Drives a cold start through Robolectric using the manifest: it checks the Application class and
 * the launcher entry, creates the splash activity, then builds the web view activity from the
 * intent the splash started and checks that it registers itself.
 */
package it.hnl.oncotalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app from its real manifest: the Application, then the launcher, which opens the web
 * view activity.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensWebViewActivity() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof OncoTalkApplication);
        // The launch intent is resolved from the manifest's launcher entry, so this test fails if
        // that entry points at another activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScrennActivity.class.getName(), launch.getComponent().getClassName());

        // Only create is driven, which is enough because the splash starts the next activity and
        // finishes inside onCreate.
        SplashScrennActivity splash = Robolectric.buildActivity(SplashScrennActivity.class, launch).create().get();
        // Robolectric records started activities instead of running them, so the splash's intent
        // is read back here.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // setup runs create, start and resume, and onCreate is where the activity stores itself in
        // the static field.
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class, next).setup();
        assertSame(web.get(), OncoTalkApplication.getWebViewActivity());
        // Destroying clears the static reference, so later tests start without it.
        web.pause().stop().destroy();
    }
}

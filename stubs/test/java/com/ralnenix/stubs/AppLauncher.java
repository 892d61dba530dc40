package com.ralnenix.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnenix.karaoke.tv.download.DownloadService;
import com.ralnenix.karaoke.tv.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app as the launcher does, under Robolectric (the app's host here), with BackendServer
 * answering for the backend: it launches MainActivity, follows the activities it starts, and
 * prints what the last one shows. Run it with
 * {@code mvn -B -ntp test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false}.
 * Its helpers stand in for what Android itself does and Robolectric does not (creating a bound
 * service); the app's tests use them too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class AppLauncher {

    /** Android creates the app's own service on bindService; Robolectric needs it handed over. */
    public static void bindServices(Application app) {
        Intent intent = new Intent("com.ralnenix.karaoke.tv.download.download.service")
                .setPackage(app.getPackageName());
        // The service is created here before any bind and never destroyed; Android creates a bound
        // service on the first auto-create bind and destroys it when no client remains and it was
        // not started.
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, DownloadService.class), service.onBind(intent));
    }

    /** Runs the main looper (and waits for the background threads) until activity starts another. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        // Android launches a started activity itself; Robolectric only records the intent, so this
        // polls up to 200 times about 50 ms apart, roughly 10 s, and returns null if none came.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Runs the main looper until the backend has had no new request for half a second. */
    public static void settle(BackendServer server) throws InterruptedException {
        for (int seen = -1, round = 0; seen != server.requests.size() && round < 40; round++) {
            seen = server.requests.size();
            for (int i = 0; i < 10; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** The texts of the views on screen, in layout order, focused one marked with "> ". */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0
                || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(view.hasFocus() ? "> " : "  ")
                    .append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void launch() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            bindServices(app);
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app, MainActivity.class.getName());
            Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            for (Intent next = nextStarted(activity); next != null;
                    next = shadowOf(activity).getNextStartedActivity()) {
                System.out.println("started " + next.getComponent().getClassName());
                // Android would pause the previous activity here; this loop leaves it resumed.
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
                        next).setup().get();
                settle(server);
            }
            StringBuilder out = new StringBuilder();
            collectTexts(activity.getWindow().getDecorView(), out);
            System.out.println(activity.getClass().getSimpleName() + " shows:\n" + out);
            for (String request : server.requests) {
                System.out.println("backend: " + request.replaceAll("\\?.*", ""));
            }
        } finally {
            server.stop();
        }
    }
}

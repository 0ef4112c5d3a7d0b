/*
 * Checks both lyric screens in a simulated 360 by 640 dp phone for their text, their single
 * banner, auto-scroll and pausing, scroll speed after a resume, the crash handler chain and the
 * launcher entries. AppSettings.autoScroll and the default uncaught exception handler are static
 * and outlive a test, so restore resets both after each one.
 */
package com.lanvara.vishnuaarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * At xxhdpi one dp is three pixels, so the 360 dp width is 1080 px, the figures the banner test
 * expects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScreensTest {
    /**
     * SCREENS and SCROLLS are parallel: index i pairs a screen with the id of its ScrollView, so
     * their orders must match.
     */
    private static final Class<?>[] SCREENS = {LEA.class, LHA.class};
    private static final int[] SCROLLS = {R.id.e_scroll, R.id.h_scroll};

    /**
     * JUnit makes a new instance for each test, so this holds the handler in place before that
     * test opened any screen.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        AppSettings.autoScroll = true;
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    private static ActivityController<? extends Activity> open(Class<?> screen) {
        return Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
    }

    private static void run(int millis) {
        // Advances the main looper's clock by millis and runs each task that falls due in that
        // span, which is how scroll ticks happen here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int scrollY(ActivityController<? extends Activity> screen, int index) {
        return screen.get().<ScrollView>findViewById(SCROLLS[index]).getScrollY();
    }

    private static AdView banner(Activity activity) {
        FrameLayout container = activity.findViewById(R.id.ad_view_container);
        assertEquals(1, container.getChildCount());
        return (AdView) container.getChildAt(0);
    }

    @Test
    public void screensShowHeadingLyricsOneLinePerBreakAndOneBanner() {
        // Each row holds the screen, heading id, lyrics id, heading string, expected first lyric
        // line and expected last lyric line.
        Object[][] cases = {
                {LEA.class, R.id.tvLyricsEh, R.id.tvLyricsEd, R.string.lea_label,
                        "Om Jai Jagadish Hare", "Om Jai Jagadish Hare"},
                {LHA.class, R.id.tvLyricsHh, R.id.tvLyricsHd, R.string.lha_label,
                        "ॐ जय जगदीश हरे,", "ॐ जय जगदीश हरे॥"},
        };
        for (Object[] c : cases) {
            Activity activity = open((Class<?>) c[0]).get();
            assertEquals(activity.getString((Integer) c[3]),
                    activity.<TextView>findViewById((Integer) c[1]).getText().toString());
            // The -1 limit keeps trailing empty strings, so lyrics ending in a newline give a
            // final empty element; the checks below index from both ends on that basis.
            String[] lines = activity.<TextView>findViewById((Integer) c[2]).getText().toString().split("\n", -1);
            assertEquals(c[4], lines[0]);
            // The seventh element must be blank, a break after the first six lines.
            assertEquals("", lines[6]);
            assertEquals(c[5], lines[lines.length - 2]);
            assertEquals("", lines[lines.length - 1]);
            assertEquals(activity.getString(R.string.ad_unit_id2), banner(activity).getAdUnitId());
        }
    }

    @Test
    public void lyricsMoveOnlyWhileAutoScrollAndStopOnPause() {
        for (int i = 0; i < SCREENS.length; i++) {
            ActivityController<? extends Activity> screen = open(SCREENS[i]);
            run(2000);
            int moved = scrollY(screen, i);
            assertTrue(moved > 0);
            // The flag changes while the screen keeps running; since the runnables read it on
            // every tick, the position must stay at moved.
            AppSettings.autoScroll = false;
            run(2000);
            assertEquals(moved, scrollY(screen, i));
            AppSettings.autoScroll = true;
            screen.pause();
            // The baseline is taken 500 ms after the pause rather than at once, so only movement
            // after that point fails the check.
            run(500);
            int paused = scrollY(screen, i);
            run(2000);
            assertEquals(paused, scrollY(screen, i));
        }
    }

    @Test
    public void scrollIsAsFastOnOpeningAsAfterResume() {
        for (int i = 0; i < SCREENS.length; i++) {
            ActivityController<? extends Activity> screen = open(SCREENS[i]);
            run(2000);
            int first = scrollY(screen, i);
            screen.pause().resume();
            run(2000);
            int second = scrollY(screen, i) - first;
            assertTrue(first + " px then " + second + " px", Math.abs(first - second) <= 1);
        }
    }

    @Test
    public void bannerIsSizedToScreenWidthOnlyWithNetwork() {
        AdView online = banner(open(LEA.class).get());
        // The adaptive size is asked for in dp, 360, while the measured view is 360 × 3 = 1080 px.
        assertEquals(360, online.getAdSize().getWidth());
        assertEquals(1080, online.getWidth());

        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        AdView offline = banner(open(LHA.class).get());
        assertNull(offline.getAdSize());
        assertEquals(0, offline.getHeight());
    }

    @Test
    public void uncaughtExceptionIsLoggedOnceAndHandedOn() {
        List<Throwable> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
        // Each screen installs a handler, and a CrashHandler built over another takes that one's
        // previous handler, so the LHA handler wraps the lambda directly and one crash gives one
        // log entry and one hand-on.
        open(LEA.class);
        open(LHA.class);
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(installed instanceof CrashHandler);

        RuntimeException crash = new RuntimeException("crash");
        installed.uncaughtException(Thread.currentThread(), crash);
        assertEquals(1, handedOn.size());
        assertSame(crash, handedOn.get(0));
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("CrashHandler");
        assertEquals(1, logged.size());
        assertEquals(Log.ERROR, logged.get(0).type);
        assertSame(crash, logged.get(0).throwable);
    }

    @Test
    public void bothScreensAreLauncherEntries() {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(main, 0)) {
            names.add(info.activityInfo.name);
        }
        // The comparison is ordered: both screens must be listed, nothing else, with LEA first.
        assertEquals(List.of(LEA.class.getName(), LHA.class.getName()), names);
    }
}

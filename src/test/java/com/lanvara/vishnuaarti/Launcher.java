/*
 * Opens the app's launcher screens one by one in a simulated phone and prints what each shows. The
 * package manager lists the activities in this package that answer MAIN/LAUNCHER, and an empty
 * screen property keeps them all. Each kept screen is built to its resumed state, the main looper
 * clock moves on by SECONDS, and show then walks the content view tree.
 */
package com.lanvara.vishnuaarti;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start: Robolectric is the phone here. Does a launcher's part: asks the package manager for
 * the app's MAIN/LAUNCHER screens, opens each (or the one named by -Dscreen=), lets the main
 * looper run a few seconds and prints what the screen shows. Not part of the test run:
 * mvn -q test -Dtest=Launcher [-Dscreen=LHA]
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Launcher {
    /**
     * Used both to advance the clock and in the printed scroll line, so the seconds reported match
     * the time that ran.
     */
    private static final int SECONDS = 4;

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        String wanted = System.getProperty("screen", "");
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(main, 0)) {
            String name = info.activityInfo.name;
            // The leading dot keeps a value such as LHA from matching a class whose simple name
            // merely ends in those letters.
            if (!wanted.isEmpty() && !name.endsWith("." + wanted)) {
                continue;
            }
            Intent intent = new Intent(main).setClassName(context, name);
            Activity activity = Robolectric.buildActivity(
                    Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            // Runs every task posted for the next SECONDS of simulated time, which is what lets
            // the lyrics scroll before they are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SECONDS));
            System.out.println(name + " (" + info.loadLabel(context.getPackageManager()) + ")");
            show(activity.findViewById(android.R.id.content));
        }
    }

    private static void show(View view) {
        // ScrollView must be tested before ViewGroup because a ScrollView is also a ViewGroup; a
        // leaf view matching none of these prints nothing.
        if (view instanceof AdView) {
            AdView ad = (AdView) view;
            System.out.println("  banner: " + ad.getAdUnitId() + ", "
                    + ad.getWidth() + " x " + ad.getHeight() + " px");
        } else if (view instanceof ScrollView) {
            // Assumes the ScrollView's first child is a TextView; split without a limit drops
            // trailing empty strings, so "a\nb\n" counts as 2 lines.
            String[] lines = ((TextView) ((ScrollView) view).getChildAt(0)).getText().toString().split("\n");
            System.out.println("  lyrics: " + lines.length + " lines, the first:");
            for (int i = 0; i < Math.min(6, lines.length); i++) {
                System.out.println("    " + lines[i]);
            }
            System.out.println("  scrolled: " + view.getScrollY() + " px after " + SECONDS + " s");
        } else if (view instanceof TextView) {
            System.out.println("  heading: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Drives a first start through Robolectric. It builds the splash activity, advances the clock,
 * then builds each next screen from the intent the previous one started, instead of letting the
 * activities launch each other. It pages through three intro pages, presses enter, and switches
 * MainActivity through its four tabs. For each step, show prints the visible texts and saves a
 * numbered PNG.
 */
package com.welrovik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.welrovik.swifthorseproject.MainActivity;
import com.welrovik.swifthorseproject.NewActivity;
import com.welrovik.swifthorseproject.R;
import com.welrovik.swifthorseproject.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): a first start as a user sees it, splash, intro, enter, main screen and its
 * tabs, against the backend replacement. Prints each screen with its visible texts and writes a
 * screenshot of each to target/screens/. Not part of the test run (run it with -Dtest=AppStart).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {
    private int shot;

    @Test
    public void firstStart() throws Exception {
        NewActivity splash = Robolectric.buildActivity(NewActivity.class).setup().get();
        show("splash", splash);
        // Advances the main looper's clock by two seconds so that work the splash posted for that
        // time runs; its started activity is then read back as an intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        Intent next = shadowOf(splash).getNextStartedActivity();
        WelcomeActivity intro = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) intro.findViewById(R.id.vp_welcome);
        for (int page = 0; page < 3; page++) {
            pages.setCurrentItem(page, false);
            idle();
            show("intro page " + (page + 1), intro);
        }
        intro.findViewById(R.id.btn_welocme3_enter_main).performClick();

        next = shadowOf(intro).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        String[] tabs = { "main screen tenders", "main screen projects", "main screen trackers", "main screen account" };
        for (int tab = 0; tab < tabs.length; tab++) {
            // Uses the static v_pager that MainActivity sets; AppTestBase resets it after the
            // test.
            MainActivity.v_pager.setCurrentItem(tab, false);
            idle();
            show(tabs[tab], main);
        }
    }

    private void show(String name, Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        System.out.println("   " + visibleTexts(decor));
        // Native graphics mode makes draw produce real pixels; the decor must already be laid out
        // with a non-zero size, or createBitmap throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // shot counts up across the test, and each run of non-alphanumerics becomes one dash, so
        // the second screen "intro page 1" is saved as 02-intro-page-1.png.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name.replaceAll("[^A-Za-z0-9]+", "-")));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("   screenshot: " + file);
    }
}

/*
 * Walks the app's first-launch path in a single Robolectric test with native graphics: the
 * launcher activity, each page of the guide pager, a click on its "Start" view, then the main
 * screen and three more tabs. Every stop goes through show, which numbers the shot, and
 * screenshot, which renders the window's decor view to a PNG and prints the visible texts. The
 * shot counter is the only shared state, so file numbers follow call order.
 */
package com.alnevex.fuyou;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xbcxim_demo.ImDemo;
import com.health.patient.CardSteps;
import com.health.patient.HosScreens;
import com.health.patient.LoadingActivity;
import com.health.patient.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a user would on a device (README: the start command): the launcher screen, the
 * first-run guide, the main screen and its tabs, with the stand-in servers of stubs/with-servers.
 * Each screen is drawn to target/screens/NN-name.png and its visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    private int shot;

    @Test
    public void start() throws Exception {
        Stubs.pointAppAtStubs();
        show(Robolectric.buildActivity(LoadingActivity.class).setup().get(), "splash");

        Activity guide = ImDemo.open(CardSteps.nextStarted());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePages);
        show(guide, "guide");
        // Starts at page 1 because page 0 was already captured as "guide"; only the final page is
        // shot again.
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            Stubs.waitFor(() -> true);
        }
        show(guide, "guide-last-page");
        HosScreens.findText(guide.getWindow().getDecorView(), "Start").performClick();

        // The cast throws ClassCastException if the next started activity is not a MainActivity.
        MainActivity main = (MainActivity) ImDemo.open(CardSteps.nextStarted());
        Thread.sleep(1500);
        Stubs.waitFor(() -> true);
        show(main, "main-home");
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tab_bar);
        String[] names = {"home", "messages", "find-doctor", "me"};
        // Tab 0 is skipped because it was already shot as main-home; names[tab] labels the rest,
        // e.g. tab 2 gives main-find-doctor.
        for (int tab : new int[]{1, 2, 3}) {
            ((ViewGroup) tabs.getChildAt(tab)).getChildAt(0).performClick();
            Thread.sleep(1500);
            Stubs.waitFor(() -> true);
            show(main, "main-" + names[tab]);
        }
    }

    private void show(Activity activity, String name) throws Exception {
        // Pre-increment makes the first name "01-splash"; this test's seven shots run from 01 to
        // 07.
        screenshot(activity, String.format("%02d-%s", ++shot, name));
    }

    /** Writes target/screens/NAME.png of the screen and prints the texts it shows. */
    public static void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // A decor view that has not been laid out reports 0, so 480 by 800 is used instead of a
        // zero-sized bitmap, which createBitmap rejects.
        int w = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 800;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("== " + out + " (" + activity.getClass().getSimpleName() + ")");
        printTexts(decor);
    }

    private static void printTexts(View view) {
        // A view that is not shown ends the walk for its whole subtree; shown TextViews with text
        // print indented, then children are visited depth first in index order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

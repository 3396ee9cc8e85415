package com.example.xbcxim_demo;

import android.app.Activity;

import com.alnevex.fuyou.AppLauncher;
import com.alnevex.fuyou.Stubs;
import com.example.xbcxim_demo.activity.LoginActivity;
import com.example.xbcxim_demo.activity.MainActivity;
import com.health.patient.CardSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the IM library's example program as a user would (README: the second start command): its
 * LoginActivity, a login with a seeded account typed in, then MainActivity and its message,
 * friend, contact and settings tabs, with the stand-in servers of stubs/with-servers. Each screen is
 * drawn to target/screens/im-NN-name.png and its visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImDemoLauncher {

    /**
     * Counts the screenshots, so the first file is numbered 01.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        ImDemo.pointAtStubs();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        show(login, "login");
        ImDemo.typeAndLogin(login, ImDemo.ACCOUNT, ImDemo.PASSWORD);
        show(login, "login-typed");

        MainActivity main = (MainActivity) ImDemo.open(CardSteps.nextStarted());
        // Under Robolectric startService is only recorded: the IM service the program asked for is
        // built here.
        ImDemo.startIM();
        show(main, "main");
        String[] names = {"messages", "friends", "contacts", "settings"};
        for (int tab = 0; tab < names.length; tab++) {
            Activity content = ImDemo.tab(main, tab);
            // Real time lets answers from the server threads arrive. A condition that is already
            // true then only idles the main looper once.
            Thread.sleep(1500);
            Stubs.waitFor(() -> true);
            show(content, "tab-" + names[tab]);
        }
        ImDemo.stopIM();
    }

    private void show(Activity activity, String name) throws Exception {
        // E.g. shot 3 named "main" gives im-03-main.
        AppLauncher.screenshot(activity, String.format("im-%02d-%s", ++shot, name));
    }
}

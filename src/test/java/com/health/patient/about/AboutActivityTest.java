/*
 * Tests the About screen: upgrading, the case where the newest version is installed, share
 * targets, reopening the guide, the notification-sound switch and the server-address dialog of a
 * preview build. Upgrade tests run the two intent services by hand in the order the app starts
 * them, because Robolectric records started services without running them. tearDown closes every
 * screen opened through CardSteps.open. It also switches apk availability back on, since one test
 * turns it off.
 */
package com.health.patient.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.CardSteps;
import com.health.patient.GuideViewActivity;
import com.health.patient.login.LoginActivity;
import com.health.patient.tabmine.TabMineActivity;
import com.seldafen.upgrade.DownloadService;
import com.seldafen.upgrade.UpgradeService;
import com.seldafen.view.MessageDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The About screen from the me tab: upgrade, share, the guide again, sound, environment. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * The Robolectric application, used for shadows, strings, system services and checking which
     * activities were started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Undoes what the failed-download test switches off; because it runs after every test,
        // tests do not depend on each other's order.
        Stubs.request("POST", "debug/apk?available=true");
        CardSteps.closeAll();
    }

    @Test
    public void upgradeFromTheMeTabDownloadsTheNewVersionAndOpensTheInstaller() {
        AboutActivity about = openAboutFromMeTab();
        clickUpgradeInDialog(about);

        // The download hands the finished file to the package installer through an ACTION_VIEW
        // intent with the apk MIME type; a non-empty file at its path shows data was actually
        // written.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
        // The stored upgrade flag must be cleared once the new version has been handed to the
        // installer.
        assertFalse(AppSharedPreferencesHelper.isUpgrade(app));
    }

    @Test
    public void aFailedDownloadSaysSoInAToastAndTheNotification() {
        AboutActivity about = openAbout();
        // Availability is switched off after the screen is open but before the click, so the check
        // still offers a download and only the download fails.
        Stubs.request("POST", "debug/apk?available=false");
        clickUpgradeInDialog(about);

        assertEquals(app.getString(com.seldafen.R.string.toast_upgrade_failure), ShadowToast.getTextOfLatestToast());
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals(app.getString(com.seldafen.R.string.notification_download_failure),
                shadowOf(notification).getContentText().toString());
        // With no downloaded file, no installer activity may be started.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withTheNewestVersionInstalledItSaysSo() {
        // Raising the installed version code to 2 makes the server's version not newer, so the
        // check ends in a toast and no dialog is shown.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        AboutActivity about = openAbout();
        about.findViewById(R.id.about_upgrade).performClick();
        String latest = app.getString(com.seldafen.R.string.prompt_is_latest_version);
        Stubs.waitFor(() -> latest.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareCopiesTheServersLinkAndTellsWeChatIsMissing() {
        AboutActivity about = openAbout();
        CardSteps.findText(about.getWindow().getDecorView(), app.getString(com.seldafen.R.string.share_text)).performClick();
        // The share panel is a PopupWindow shown later, so it is read from the application shadow
        // only once one exists.
        Stubs.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        AdapterView<?> grid = (AdapterView<?>) popup.getContentView().findViewById(com.seldafen.R.id.share_gridview);

        // Tapping the target at position 0 must report WeChat as missing and do nothing else.
        CardSteps.tapRow(grid, 0);
        assertEquals(app.getString(com.seldafen.R.string.wx_not_installed), ShadowToast.getTextOfLatestToast());
        // Position 2 copies the share link, which is built from the server URL the app points at.
        CardSteps.tapRow(grid, 2);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Stubs.url() + "h5/share.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theGuideOpensAgainAndClosesBackToAboutAndTheSoundSwitchIsKept() {
        AboutActivity about = openAbout();
        about.findViewById(R.id.about_guide).performClick();
        Intent guideIntent = shadowOf(app).getNextStartedActivity();
        GuideViewActivity guide = Robolectric.buildActivity(GuideViewActivity.class, guideIntent).setup().get();
        // When the guide is opened from About, its start button only finishes it and starts no
        // other screen.
        guide.onClickStart(guide.findViewById(R.id.guidePages));
        assertTrue(guide.isFinishing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        CheckBox sound = (CheckBox) about.findViewById(R.id.notification_sound_open);
        assertTrue(sound.isChecked());
        // The switch writes the preference at once, and a second About screen reads it back as
        // unchecked.
        sound.performClick();
        assertFalse(AppSharedPreferencesHelper.isNotificationSoundOpened());
        assertFalse(((CheckBox) openAbout().findViewById(R.id.notification_sound_open)).isChecked());
    }

    @Test
    public void thirdLogoTapOfAPreviewBuildSwitchesTheServerAndAsksForALogin() {
        // The version name "1.0p" marks a preview build, the case in which three taps on the logo
        // open the server-address dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0p";
        AboutActivity about = openAbout();
        for (int i = 0; i < 3; i++) {
            about.findViewById(R.id.about_logo).performClick();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Uses a different host name for the same server, so the saved address differs from the
        // current one but still reaches it.
        String otherUrl = Stubs.url().replace("127.0.0.1", "localhost");
        ((EditText) dialog.findViewById(com.seldafen.R.id.address)).setText(otherUrl);
        dialog.findViewById(com.seldafen.R.id.determine).performClick();

        assertTrue(AppSharedPreferencesHelper.isEnableBackStageTestUrl());
        assertEquals(otherUrl, AppSharedPreferencesHelper.getBackStageTestServerURL());
        // Changing the server ends the session, so About finishes and the login screen is started.
        assertTrue(about.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The upgrade dialog's first button, then the services the app starts, run as the system would. */
    private void clickUpgradeInDialog(AboutActivity about) {
        // The version check goes to the server, so the dialog offering the download appears only
        // after the answer arrives.
        about.findViewById(R.id.about_upgrade).performClick();
        Stubs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        ShadowDialog.getLatestDialog().findViewById(com.seldafen.R.id.btn_text).performClick();

        // Each service's start intent is read from the application, then the service is built and
        // its handleIntent runs synchronously on the test thread.
        Intent upgrade = shadowOf(app).getNextStartedService();
        assertEquals(UpgradeService.class.getName(), upgrade.getComponent().getClassName());
        Robolectric.buildIntentService(UpgradeService.class, upgrade).create().handleIntent();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // Registers block counts for external storage, so the download sees enough free space.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
        Stubs.waitFor(() -> true);
    }

    private AboutActivity openAboutFromMeTab() {
        Stubs.pointAppAtStubs();
        TabMineActivity mine = CardSteps.open(TabMineActivity.class, null);
        // The entry whose function id is guanyu must be the one that starts AboutActivity, as the
        // next assertion checks.
        CardSteps.tapEntry((AdapterView<?>) mine.findViewById(R.id.main_mine_menu), "guanyu");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        return CardSteps.open(AboutActivity.class, intent);
    }

    private AboutActivity openAbout() {
        Stubs.pointAppAtStubs();
        // Starts About directly, without going through the me tab, for tests that do not care how
        // it is reached.
        return CardSteps.open(AboutActivity.class, new Intent(app, AboutActivity.class));
    }
}

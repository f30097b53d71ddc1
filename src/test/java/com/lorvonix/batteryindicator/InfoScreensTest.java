/*
 * Opens the info screens from the main activity the way a user does and follows each started
 * intent into the next screen. setUp makes binding the battery service return that service's
 * binder, sends a battery state and starts BatteryActivity. tap finds a view by its shown text,
 * clicks it, idles and returns the next started activity intent. open checks that the intent names
 * the expected screen and then starts it. Koin's global context is stopped after each test.
 */
package com.lorvonix.batteryindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import app.ui.StoreLinks;
import com.lorvonix.batteryindicator.settings.BatterySettingsActivity;
import com.lorvonix.tools.ui.ExpandablePanel;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** About, Like-it, Translations and Support, each opened from the main screen as the user does; the support panels. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    private Application app;
    private Activity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The main screen binds the battery service; Robolectric hands it the service's own binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BatteryService.class),
                Robolectric.buildService(BatteryService.class).create().get().onBind(null));
        TestUtil.sendBattery(57, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        main = Robolectric.buildActivity(BatteryActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    /** The view under root showing text. */
    private static View find(View root, String text) {
        // The search is depth-first in child order: the first TextView whose whole text equals the
        // target wins, and null means there is none under root.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        // The loop condition also stops at leaves, since a view that is not a ViewGroup never
        // enters the loop.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view showing the string resource on the screen and returns the intent it started. */
    private Intent tap(Activity screen, int textId) {
        // A text not on screen makes find return null, so the test fails here with a
        // NullPointerException.
        find(screen.getWindow().getDecorView(), screen.getString(textId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The result is null when the click started no activity, which the support test relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails unless the intent names the expected screen, so a tap that opens the wrong
        // activity is caught before that activity is built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static List<String> texts(Activity screen) {
        return TestUtil.texts(screen.getWindow().getDecorView());
    }

    @Test
    public void aboutShowsTheVersionAndTheLinks() throws Exception {
        AboutActivity about = open(AboutActivity.class, tap(main, R.string.menu_about));
        List<String> texts = texts(about);
        assertEquals(about.getString(R.string.aboutTitle), texts.get(0));
        // The version shown must be the installed package's versionName.
        assertTrue(texts.contains(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName));
        assertTrue(texts.contains(about.getString(R.string.contactEmail)));
    }

    @Test
    public void likeItSharesTheMessageAndOpensTranslations() {
        LikeItActivity likeIt = open(LikeItActivity.class, tap(main, R.string.menu_like_it));
        // Sharing goes through a chooser, and the ACTION_SEND intent sits inside its EXTRA_INTENT.
        Intent send = tap(likeIt, R.string.shareButton).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the store redirect URL built with true.
        assertEquals(StoreLinks.buildRedirectUrl(true), send.getStringExtra(Intent.EXTRA_TEXT));
        open(TranslationsActivity.class, tap(likeIt, R.string.translateButton));
    }

    @Test
    public void translationsListsTheLanguagesAndOpensTheSettings() {
        TranslationsActivity translations = open(TranslationsActivity.class, tap(main, R.string.menu_translations));
        // Index 1 is the first text after the title and must name English among the languages.
        assertTrue(texts(translations).get(1).contains("English"));
        assertEquals(BatterySettingsActivity.class.getName(),
                tap(translations, R.string.translationsSettingsButton).getComponent().getClassName());
    }

    @Test
    public void supportAsksForADescriptionThenSendsTheReport() {
        tap(main, R.string.main_menu);
        // The menu opens as a list popup, so the item is looked up in the popup's ListView, not in
        // the activity window.
        View item = find(shadowOf(app).getLatestListPopupWindow().getListView(), main.getString(R.string.menu_support));
        ListView menu = (ListView) item.getParent();
        // The item is clicked through the ListView with its position, as that is what reaches the
        // menu's item-click listener.
        menu.performItemClick(item, menu.getPositionForView(item), 0);
        SupportActivity support = open(SupportActivity.class, shadowOf(app).getNextStartedActivity());

        // With an empty description the button starts nothing and shows a dialog asking for one.
        assertNull(tap(support, R.string.sendReportButton));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(TestUtil.texts(dialog.getWindow().getDecorView()).contains(support.getString(R.string.enterDescriptionMessage)));
        dialog.dismiss();

        ((EditText) support.findViewById(R.id.descriptionInput)).setText("Level stuck at 50%");
        assertNull(tap(support, R.string.sendReportButton));  // sent once the confirmation is closed
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The report is wrapped in a chooser as well.
        Intent report = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, report.getAction());
        assertEquals(support.getString(R.string.contactEmail), report.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The typed description opens the mail body, and further lines follow, among them "Moto
        // mode: no".
        assertTrue(report.getStringExtra(Intent.EXTRA_TEXT).startsWith("Level stuck at 50%"));
        assertTrue(report.getStringExtra(Intent.EXTRA_TEXT).contains("Moto mode: no"));
    }

    @Test
    public void supportKeepsOnePanelOpenAcrossRotation() {
        ActivityController<SupportActivity> support = Robolectric.buildActivity(SupportActivity.class).setup();
        ((ExpandablePanel) support.get().findViewById(R.id.problemPanel)).getChildAt(0).performClick();
        ((ExpandablePanel) support.get().findViewById(R.id.tipsPanel)).getChildAt(0).performClick();
        // Opening the tips panel closed the problem panel that was opened just before it.
        assertFalse(((ExpandablePanel) support.get().findViewById(R.id.problemPanel)).isExpanded());
        // The activity is recreated as on rotation and then gets window focus back; afterwards the
        // tips panel must still be the expanded one.
        support.recreate().windowFocusChanged(true);
        assertTrue(((ExpandablePanel) support.get().findViewById(R.id.tipsPanel)).isExpanded());
    }
}

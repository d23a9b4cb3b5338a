/*
 * Opens SettingsActivity from MainActivity's menu and checks what its controls do. Switches save
 * "true" or "false" strings into MainActivity.settings, and reset puts back the defaults.
 * Delete-all asks first and then empties the history, and the about and share entries start the
 * expected intents. openSettings launches MainActivity once per test and reuses it, building a
 * fresh SettingsActivity from each intent it starts. A second call therefore shows what the first
 * one stored.
 */
package scanner.qr.barcode.inext.qrbarcodescanandgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MainActivity main;

    /**
     * Menu, then Settings.
     */
    private SettingsActivity openSettings() throws Exception {
        // JUnit makes a new instance for each test, so main is null at the start of each test and
        // is reused only within a test.
        if (main == null) {
            main = AppHost.launch(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).get();
        }
        main.findViewById(R.id.arrowButton).performClick();
        main.findViewById(R.id.textViewSsettings).performClick();
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aSwitchIsStoredAndShownAgainAndResetRestoresTheDefaults() throws Exception {
        SettingsActivity settings = openSettings();
        Switch beep = settings.findViewById(R.id.beeptogglenormalscan);
        // Beep starts on by default.
        assertTrue(beep.isChecked());
        beep.performClick();
        ((Switch) settings.findViewById(R.id.switchearlierquick)).performClick();
        // Values are stored as strings; the empty-string default only shows up if a key was never
        // written.
        assertEquals("false", MainActivity.settings.getString("beepEnableNormal", ""));
        assertEquals("true", MainActivity.settings.getString("warnEarlierQuick", ""));

        // A fresh SettingsActivity must read the stored values back into its switches.
        SettingsActivity again = openSettings();
        assertFalse(((Switch) again.findViewById(R.id.beeptogglenormalscan)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.switchearlierquick)).isChecked());

        again.findViewById(R.id.textViewresetsettings).performClick();
        assertTrue(((Switch) again.findViewById(R.id.beeptogglenormalscan)).isChecked());
        assertEquals("true", MainActivity.settings.getString("beepEnableNormal", ""));
        // Reset turns warnEarlierQuick back to false, so its default is off while beep's is on.
        assertEquals("false", MainActivity.settings.getString("warnEarlierQuick", ""));
    }

    @Test
    public void deleteAllEmptiesTheHistoryAfterAsking() throws Exception {
        SettingsActivity settings = openSettings();
        // Adds one history entry after settings is open, so the delete has something to remove.
        AppHost.store("N", "", "Milk");

        settings.findViewById(R.id.textViewdeleteAll).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete all your scanned history?", shadowOf(ask).getMessage().toString());
        // Only the positive button confirms the delete.
        AppHost.press(ask, AlertDialog.BUTTON_POSITIVE);
        assertTrue(MainActivity.dbHelper.getAllBarcode("N", "").isEmpty());
        // The toast text is matched exactly as the app spells it.
        assertEquals("Deleted Sucessfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutOpensAboutUsAndTheAppLinkIsShared() throws Exception {
        SettingsActivity settings = openSettings();

        settings.findViewById(R.id.textViewAbout).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        // The about intent is checked by the class name of its target component.
        assertEquals(AboutUs.class.getName(), about.getComponent().getClassName());
        // Building AboutUs with setup checks that the screen opens without throwing.
        Robolectric.buildActivity(AboutUs.class, about).setup();

        settings.findViewById(R.id.textViewapplinkshare).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The share intent sits inside the chooser's EXTRA_INTENT, and the chooser's title is
        // "Share via".
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared link ends with the app's package name.
        assertEquals("https://play.google.com/store/apps/details?id=scanner.qr.barcode.inext.qrbarcodescanandgenerator",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}

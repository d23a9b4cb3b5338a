/*
 * Drives MainActivity's Quick Scan flow under Robolectric and checks what the user sees.
 * startAlbum opens the menu, picks Quick Scan, types an album name and presses the start button.
 * scan puts a QR picture of the given text before the camera and returns the newest alert dialog.
 * The tests then press dialog buttons and check the button label, the name field, errors, the
 * album screen, and MainActivity's static barcodeDaoList and nextScanFlag. startAlbum sets the
 * fields main, button and albumName, so it must run before scan and before any check on those
 * fields; calling it again replaces all three.
 */
package scanner.qr.barcode.inext.qrbarcodescanandgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickScanTest {

    private MainActivity main;
    private TextView button;
    private EditText albumName;

    /**
     * Menu, then Quick Scan, then the album's name and "Start Scan".
     */
    private ActivityController<MainActivity> startAlbum(String name) throws Exception {
        ActivityController<MainActivity> started = AppHost.launch(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = started.get();
        button = main.findViewById(R.id.textViewbtnstartquickscan);
        albumName = main.findViewById(R.id.editTextQuickScanAlbum);
        main.findViewById(R.id.arrowButton).performClick();
        main.findViewById(R.id.textViewQuickScans).performClick();
        // The title must read "Quick Scan" before a name is typed, which shows that the menu click
        // switched the screen's mode.
        assertEquals("Quick Scan", ((TextView) main.findViewById(R.id.textViewlastscan)).getText().toString());
        assertEquals(View.VISIBLE, albumName.getVisibility());
        albumName.setText(name);
        button.performClick();
        return started;
    }

    private AlertDialog scan(String code) throws Exception {
        AppHost.showToCamera(main, AppHost.qrCode(code));
        // Returns null when no dialog has been shown in the test, so assertNull on the result
        // means the scan raised no dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void twoCodesAreSavedAsAnAlbumAndShown() throws Exception {
        ActivityController<MainActivity> started = startAlbum("Pantry");
        // A valid name starts the album and hides the name field.
        assertEquals(View.INVISIBLE, albumName.getVisibility());

        AlertDialog first = scan("Rice");
        assertEquals("Scan Completed!", shadowOf(first).getTitle().toString());
        AppHost.press(first, AlertDialog.BUTTON_POSITIVE);
        AppHost.press(scan("Beans"), AlertDialog.BUTTON_NEGATIVE);
        // After one positive and one negative press, the start button reads Save & View.
        assertEquals("Save\n&\nView", button.getText().toString());
        // The name field now holds the running count instead of the name.
        assertEquals("Total Scanned: 2", albumName.getText().toString());

        button.performClick();
        // The album screen is built from the intent MainActivity started, so it gets exactly what
        // MainActivity sent.
        ViewSaveQuickScan album = Robolectric.buildActivity(ViewSaveQuickScan.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Pantry", ((TextView) album.findViewById(R.id.textViewAlbumName)).getText().toString());
        ListView codes = album.findViewById(R.id.listViewAlbum);
        assertEquals(2, codes.getAdapter().getCount());
        // Each item must begin with the code text and a newline, in scan order; the rest of the
        // item is not checked.
        assertTrue(codes.getAdapter().getItem(0).toString().startsWith("Rice\n"));
        assertTrue(codes.getAdapter().getItem(1).toString().startsWith("Beans\n"));

        // Back on the camera screen, and after a restart, a new album is asked for.
        started.pause().resume();
        assertEquals("Start Scan", button.getText().toString());
        // This launch grants only the camera permission, and a fresh activity must ask for an
        // album name again.
        MainActivity restarted = AppHost.launch(Manifest.permission.CAMERA).get();
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.editTextQuickScanAlbum).getVisibility());
        // The flag is a static, so resetting it must survive the restart.
        assertFalse(MainActivity.nextScanFlag);
    }

    @Test
    public void aBlankOrStoredAlbumNameIsRefused() throws Exception {
        // A name of spaces only counts as blank.
        startAlbum("   ");
        assertEquals("Please enter a valid name!", albumName.getError().toString());
        assertNull(scan("Rice"));

        // Stores an album named Pantry before that same name is tried.
        AppHost.store("Q", "Pantry", "Salt");
        albumName.setText("Pantry");
        button.performClick();
        assertEquals("Pantry already exist please enter another name!", albumName.getError().toString());
        assertEquals(View.VISIBLE, albumName.getVisibility());
        assertNull(scan("Rice"));
    }

    @Test
    public void aCodeAlreadyInTheAlbumOrScannedEarlierIsAskedAbout() throws Exception {
        startAlbum("Pantry");
        // Turns the earlier-scan warning on, stored as the string "true", so the dialog checked at
        // the end of this test can appear.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("warnEarlierQuick", "true").commit();
        AppHost.press(scan("Rice"), AlertDialog.BUTTON_POSITIVE);

        AlertDialog again = scan("Rice");
        assertEquals("Already scanned in Pantry!", shadowOf(again).getTitle().toString());
        // Neutral drops the repeat, so the list stays at 1. Positive then adds it (2), and
        // negative adds a third, giving a count of 3.
        AppHost.press(again, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(1, MainActivity.barcodeDaoList.size());
        AppHost.press(scan("Rice"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, MainActivity.barcodeDaoList.size());
        AppHost.press(scan("Rice"), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Total Scanned: 3", albumName.getText().toString());
        // Closes the Pantry album with the same button so that Cellar can be started.
        button.performClick();

        startAlbum("Cellar");
        AlertDialog earlier = scan("Rice");
        // Rice is now in another album, so the title changes to the earlier-scan warning.
        assertEquals("Already Scanned Earlier!", shadowOf(earlier).getTitle().toString());
    }
}

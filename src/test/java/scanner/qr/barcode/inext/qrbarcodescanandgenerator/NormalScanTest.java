/*
 * Covers the camera path of normal mode. AppHost.showToCamera feeds a QR bitmap to the camera
 * source and runs the main looper. The tests then check the beep, the bottom sheet with the read
 * text, and a stored row of mode N. Web addresses go to a web search instead of the sheet unless
 * no app handles it. The sheet's copy, search, share and close actions are checked, as is the
 * warning for a code scanned earlier once stringWarnNormal is true.
 */
package scanner.qr.barcode.inext.qrbarcodescanandgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.SearchManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NormalScanTest {

    @Test
    public void aScannedCodeBeepsOpensTheSheetAndIsStored() throws Exception {
        ActivityController<MainActivity> started = AppHost.launch(Manifest.permission.CAMERA);
        MainActivity main = started.get();

        AppHost.showToCamera(main, AppHost.qrCode("Shelf 12, box 3"));

        // The beep can play only because AppHost gave Robolectric's MediaPlayer a media length.
        assertTrue(main.mp.isPlaying());
        View sheet = main.bottomSheetFragmentNormalScan.getView();
        assertEquals("Shelf 12, box 3", ((TextView) sheet.findViewById(R.id.textViewbarcodetext)).getText().toString());
        ArrayList<BarcodeDao> stored = MainActivity.dbHelper.getAllBarcode("N", "");
        assertEquals(1, stored.size());
        assertEquals("Shelf 12, box 3", stored.get(0).getBarcode());
        assertEquals("N", stored.get(0).getBarcode_mode());

        // Until the sheet is closed, the camera's next pictures are not handled.
        AppHost.showToCamera(main, AppHost.qrCode("Other"));
        assertEquals(1, MainActivity.dbHelper.getAllBarcode("N", "").size());

        // Turning the phone builds the screen anew; the sheet comes back with the scanned text.
        Fragment restored = started.recreate().get().getSupportFragmentManager().getFragments().get(0);
        // The restored sheet is taken as the first fragment of the recreated activity's fragment
        // manager.
        assertEquals("Shelf 12, box 3", ((TextView) restored.getView().findViewById(R.id.textViewbarcodetext)).getText().toString());
    }

    @Test
    public void aWebAddressIsSearchedInsteadOfShownWhileWebLinksOpen() throws Exception {
        ActivityController<MainActivity> started = AppHost.launch(Manifest.permission.CAMERA);
        MainActivity main = started.get();

        AppHost.showToCamera(main, AppHost.qrCode("https://example.org/menu"));

        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("https://example.org/menu", search.getStringExtra(SearchManager.QUERY));
        // A web address opens the search directly, so no sheet exists, yet the scan is still
        // stored as N.
        assertNull(main.bottomSheetFragmentNormalScan);
        assertEquals("N", MainActivity.dbHelper.getAllBarcode("N", "").get(0).getBarcode_mode());

        // A phone with no app for web searches shows the sheet instead, whose search says so.
        shadowOf(main.getApplication()).checkActivities(true);
        started.pause().resume();
        AppHost.showToCamera(main, AppHost.qrCode("https://example.org/bar"));
        View sheet = main.bottomSheetFragmentNormalScan.getView();
        assertEquals("https://example.org/bar", ((TextView) sheet.findViewById(R.id.textViewbarcodetext)).getText().toString());
        // This search start fails with checkActivities on, so the sheet shows the no-app toast.
        sheet.findViewById(R.id.textViewshareimageGenerate).performClick();
        assertEquals("No app found for web search!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSheetCopiesSearchesSharesClosesAndWarnsOfAnEarlierScan() throws Exception {
        MainActivity main = AppHost.launch(Manifest.permission.CAMERA).get();
        // commit writes the setting at once, so the warning is on before the first scan is
        // handled.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("stringWarnNormal", "true").commit();

        AppHost.showToCamera(main, AppHost.qrCode("Ticket 4711"));
        BottomSheetFragment first = main.bottomSheetFragmentNormalScan;
        // The first sighting of a code leaves the status line empty.
        assertEquals("", ((TextView) first.getView().findViewById(R.id.textViewscanstatusnormal)).getText().toString());

        first.getView().findViewById(R.id.imageViewcopyGenerate).performClick();
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        assertEquals("Ticket 4711", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied!", ShadowToast.getTextOfLatestToast());

        first.getView().findViewById(R.id.textViewshareimageGenerate).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("Ticket 4711", search.getStringExtra(SearchManager.QUERY));

        first.getView().findViewById(R.id.imageViewshareGenerate).performClick();
        // Share goes through a chooser titled Share via that wraps the plain-text send intent.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("Ticket 4711", share.getStringExtra(Intent.EXTRA_TEXT));

        // After closing, the same text scanned again must produce a new sheet object.
        first.getView().findViewById(R.id.imageViewclose).performClick();
        AppHost.showToCamera(main, AppHost.qrCode("Ticket 4711"));
        assertFalse(first.isAdded());
        BottomSheetFragment second = main.bottomSheetFragmentNormalScan;
        // The repeat is flagged as scanned earlier yet still stored, giving two rows.
        assertEquals("Already Scanned Earlier!", ((TextView) second.getView().findViewById(R.id.textViewscanstatusnormal)).getText().toString());
        assertEquals(2, MainActivity.dbHelper.getAllBarcode("N", "").size());
    }
}

/*
 * Checks MainActivity from a fresh AppHost.launch in each test. It covers the first start's mode
 * label, hidden quick-scan button and default settings, and the outcome of the camera permission
 * request. It also covers the menu behind the arrow with its storage request, and how back closes
 * the menu, exits, or asks first while a quick album is named.
 */
package scanner.qr.barcode.inext.qrbarcodescanandgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * One result per permission, matching the single permission each onRequestPermissionsResult
     * call names.
     */
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    @Test
    public void firstStartWritesDefaultsAndOpensInNormalMode() throws Exception {
        MainActivity main = AppHost.launch(Manifest.permission.CAMERA).get();

        assertEquals("Normal Scan", ((TextView) main.findViewById(R.id.textViewlastscan)).getText().toString());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.textViewbtnstartquickscan).getVisibility());
        // The six defaults are stored as strings and joined with bars, so one assertion checks
        // them all in key order.
        assertEquals("true|true|false|true|true|false", MainActivity.settings.getString("beepEnableNormal", "")
                + "|" + MainActivity.settings.getString("openWebBrowserNormal", "")
                + "|" + MainActivity.settings.getString("stringWarnNormal", "")
                + "|" + MainActivity.settings.getString("beepEnableQuick", "")
                + "|" + MainActivity.settings.getString("warnCurrentQuick", "")
                + "|" + MainActivity.settings.getString("warnEarlierQuick", ""));
    }

    @Test
    public void cameraPermissionDeniedClosesTheAppAndGrantedRestartsIt() throws Exception {
        // No permission is granted, so the start must request one with code 50.
        MainActivity main = AppHost.launch().get();
        assertEquals(50, shadowOf(main).getLastRequestedPermission().requestCode);

        main.onRequestPermissionsResult(50, new String[]{Manifest.permission.CAMERA}, DENIED);
        assertTrue(main.isFinishing());
        assertEquals("Please allow  the required Permissions!!", ShadowToast.getTextOfLatestToast());

        MainActivity again = AppHost.launch().get();
        // Granting in a new launch makes the activity finish and start MainActivity again.
        again.onRequestPermissionsResult(50, new String[]{Manifest.permission.CAMERA}, GRANTED);
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void arrowOpensTheMenuOnceStorageIsGrantedAndCloseOrBackShutsIt() throws Exception {
        MainActivity main = AppHost.launch(Manifest.permission.CAMERA).get();
        View menu = main.findViewById(R.id.scanMenus);
        assertEquals(View.INVISIBLE, menu.getVisibility());

        main.findViewById(R.id.arrowButton).performClick();
        // Without storage granted, the arrow requests it with code 51, and the menu stays hidden
        // until the result arrives.
        assertEquals(51, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(View.INVISIBLE, menu.getVisibility());
        main.onRequestPermissionsResult(51, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GRANTED);
        assertEquals(View.VISIBLE, menu.getVisibility());

        main.findViewById(R.id.imageViewCloseMenus).performClick();
        assertEquals(View.INVISIBLE, menu.getVisibility());
        assertEquals("Normal Scan", ((TextView) main.findViewById(R.id.textViewlastscan)).getText().toString());

        // arrowButtonClickCode reopens the menu directly, since storage is now granted, so the
        // first back only closes it and the second finishes.
        main.arrowButtonClickCode();
        main.onBackPressed();
        assertEquals(View.INVISIBLE, menu.getVisibility());
        assertTrue(!main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAsksBeforeExitingWhileAQuickAlbumIsNamed() throws Exception {
        MainActivity main = AppHost.launch(Manifest.permission.CAMERA).get();
        // A named album stands for a quick scan in progress; AppHost.launch clears it again for
        // the next test.
        MainActivity.quickScanAlbumName = "Shelf";

        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("All your current scan code will be lost. \n Do you want to exit?", shadowOf(exit).getMessage().toString());
        assertTrue(!main.isFinishing());

        // Ok confirms the exit; press also runs the main looper so the click takes effect.
        AppHost.press(exit, AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }
}

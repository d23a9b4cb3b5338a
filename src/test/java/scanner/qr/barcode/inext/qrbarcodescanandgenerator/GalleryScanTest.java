/*
 * Drives a gallery scan from the main screen. It launches with camera and storage granted, opens
 * the menu, chooses the gallery, checks the picker request, hands the picked content to the shadow
 * content resolver and delivers the result. It then builds ScanImageFromGallery from the intent
 * MainActivity started. An image holding a QR code must be shown, stored as mode G, copied and
 * searched. A plain picture must yield "Unable to read code" with nothing stored. A file that is
 * no image must leave the camera screen scanning. Native graphics mode gives the bitmaps real
 * pixels for compression and decoding.
 */
package scanner.qr.barcode.inext.qrbarcodescanandgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryScanTest {

    /**
     * Menu, then "Scan From Gallery", the picker answered with the image as a PNG file.
     */
    private ScanImageFromGallery pick(Bitmap image) throws Exception {
        // PNG is lossless, so every module of the code reaches the app unchanged.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        MainActivity main = choose(png.toByteArray());
        // Robolectric only records started activities, so the result screen is built from the
        // intent MainActivity started.
        return Robolectric.buildActivity(ScanImageFromGallery.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private MainActivity choose(byte[] file) throws Exception {
        // Storage is granted up front so the arrow opens the menu at once instead of first asking
        // for the permission.
        ActivityController<MainActivity> started = AppHost.launch(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = started.get();
        main.findViewById(R.id.arrowButton).performClick();
        main.findViewById(R.id.textViewFromGallery).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(17, picker.requestCode);
        // The picker is a chooser wrapping the GET_CONTENT request for images.
        Intent wanted = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, wanted.getAction());
        assertEquals("image/*", wanted.getType());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The registered stream is what the app reads when it opens the picked URI.
        shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(file));
        // Pausing before the result and resuming after matches a real return from the picker,
        // which covers the activity while it is open.
        started.pause();
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        started.resume();
        return main;
    }

    @Test
    public void aQrCodeInTheImageIsShownStoredAndCopied() throws Exception {
        ScanImageFromGallery result = pick(AppHost.qrCode("Invoice 2026-118"));

        assertEquals("Invoice 2026-118", ((TextView) result.findViewById(R.id.textviewscfgcodetext)).getText().toString());
        assertNotNull(((ImageView) result.findViewById(R.id.imageViewsfgimage)).getDrawable());
        // The close button stays hidden when a code was read; the unreadable case clicks it.
        assertEquals(View.GONE, result.findViewById(R.id.imageViewgalleryclose).getVisibility());
        BarcodeDao stored = MainActivity.dbHelper.getAllBarcode("N", "").get(0);
        assertEquals("Invoice 2026-118", stored.getBarcode());
        assertEquals("G", stored.getBarcode_mode());

        result.findViewById(R.id.textViewcopyGenerate).performClick();
        ClipboardManager clipboard = result.getSystemService(ClipboardManager.class);
        assertEquals("Invoice 2026-118", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // From here on, starting an intent that no installed activity resolves fails, so the
        // search button shows its no-app toast.
        shadowOf(result.getApplication()).checkActivities(true);
        result.findViewById(R.id.imageViewshareimageGenerate).performClick();
        assertEquals("No app found for web search!", ShadowToast.getTextOfLatestToast());

        // Cleared first, so the assertion shows that back set the flag.
        MainActivity.nextScanFlag = false;
        result.onBackPressed();
        assertTrue(MainActivity.nextScanFlag);
        assertTrue(result.isFinishing());
    }

    @Test
    public void anImageWithoutACodeCannotBeReadAndNothingIsStored() throws Exception {
        Bitmap plain = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // One flat colour carries no finder patterns, so no code can be found.
        plain.eraseColor(Color.rgb(120, 160, 200));
        ScanImageFromGallery result = pick(plain);

        assertEquals("Unable to read code", ((TextView) result.findViewById(R.id.textviewscfgcodetext)).getText().toString());
        assertEquals(0, MainActivity.dbHelper.getAllBarcode("N", "").size());
        for (int action : new int[]{R.id.imageViewcopyGenerate, R.id.textViewshareGenerate, R.id.imageViewshareimageGenerate}) {
            // Reset each time so each assertion sees only the toast of that click.
            ShadowToast.reset();
            result.findViewById(action).performClick();
            assertEquals("Unable to read code", ShadowToast.getTextOfLatestToast());
        }

        result.findViewById(R.id.imageViewgalleryclose).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void aFileThatIsNoImageLeavesTheCameraScreenInUse() throws Exception {
        // Text bytes that decode as no image.
        MainActivity main = choose("%PDF-1.4 receipt".getBytes("US-ASCII"));

        assertEquals(View.VISIBLE, main.findViewById(R.id.arrowButton).getVisibility());
        // The main screen still reading the camera and storing what it sees shows that the failed
        // pick left it in use.
        AppHost.showToCamera(main, AppHost.qrCode("Shelf 12"));
        assertEquals("Shelf 12", MainActivity.dbHelper.getAllBarcode("N", "").get(0).getBarcode());
    }
}

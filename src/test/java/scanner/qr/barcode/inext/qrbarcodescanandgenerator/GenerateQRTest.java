/*
 * Opens the generator from the main menu as a user does and encodes a line with accented letters
 * and a euro sign. It reads the shown bitmap back with ZXing's MultiFormatReader to prove the text
 * round-trips, then checks that an emptied field is refused.
 */
package scanner.qr.barcode.inext.qrbarcodescanandgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GenerateQRTest {

    @Test
    public void theTypedTextIsShownAsAQrCodeAndAnEmptyFieldIsRefused() throws Exception {
        // Storage is granted so the arrow opens the menu without a permission request.
        MainActivity main = AppHost.launch(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).get();
        main.findViewById(R.id.arrowButton).performClick();
        main.findViewById(R.id.textViewGenerateQR).performClick();
        GenerateQR generator = Robolectric.buildActivity(GenerateQR.class, shadowOf(main).getNextStartedActivity()).setup().get();
        EditText text = generator.findViewById(R.id.editTextGenerate);
        ImageView code = generator.findViewById(R.id.imageViewQRCode);

        // The euro sign lies outside ISO-8859-1, ZXing's default character set, so the decode
        // matches only because GenerateQR passes UTF-8.
        text.setText("WIFI:S:Café Köln;T:WPA;P:5€-tulip42;;");
        generator.findViewById(R.id.buttonGenerate).performClick();
        Bitmap shown = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        // getPixels gives ARGB ints, which RGBLuminanceSource turns into grey levels for
        // HybridBinarizer to threshold.
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels);
        assertEquals("WIFI:S:Café Köln;T:WPA;P:5€-tulip42;;", new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());

        text.setText("");
        generator.findViewById(R.id.buttonGenerate).performClick();
        assertEquals("Please enter a text!", text.getError().toString());
        // A null drawable proves the code from the earlier press was removed, not just left beside
        // the error.
        assertNull(code.getDrawable());
    }
}

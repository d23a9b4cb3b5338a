/*
 * Turns the field's text into a QR code on each button press. Blank input gets an error and an
 * emptied image. Other input goes to ZXing's QRCodeWriter as a 512 by 512 matrix with a UTF-8
 * character set, and toBitmap paints that matrix for the ImageView. AppHost also paints its test
 * codes with the static toBitmap.
 */
package scanner.qr.barcode.inext.qrbarcodescanandgenerator;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

/**
 * Encodes the typed text as a QR code and shows it.
 */
public class GenerateQR extends AppCompatActivity {

    EditText textToEncode;
    ImageView qrCodeIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_qr);

        textToEncode = findViewById(R.id.editTextGenerate);
        qrCodeIV = findViewById(R.id.imageViewQRCode);
        findViewById(R.id.buttonGenerate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textToEncode.getText().toString();
                // Trimming makes whitespace-only input count as empty, so three spaces are
                // refused. Clearing the image keeps an earlier code from staying on screen beside
                // the error.
                if ("".equalsIgnoreCase(text.trim())) {
                    textToEncode.setError("Please enter a text!");
                    qrCodeIV.setImageDrawable(null);
                    return;
                }
                try {
                    // The untrimmed text is encoded, so surrounding spaces become part of the
                    // code.
                    qrCodeIV.setImageBitmap(toBitmap(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 512, 512,
                            Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"))));
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Black pixels for the set modules, white for the rest.
     */
    static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels go row by row: in a 512-wide matrix, module (3, 2) lands at index 2 * 512
                // + 3 = 1027, the layout createBitmap reads with a stride of width.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}

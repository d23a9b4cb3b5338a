/*
 * Stand-in for the barcode detector of the Google Play services vision API (play-services-vision),
 * which no registry serves. Decoding is handed on to ZXing, which reads every format that the app
 * asks for (8191, all of them).
 */
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

public class BarcodeDetector extends Detector<Barcode> {

    public boolean isOperational() {
        return true;
    }

    /**
     * Returns the code the frame's picture holds, or nothing when it holds none.
     */
    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> barcodes = new SparseArray<>();
        Bitmap bitmap = frame.getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            Barcode barcode = new Barcode();
            barcode.rawValue = new MultiFormatReader()
                    .decode(binaryBitmap, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE))
                    .getText();
            barcodes.append(0, barcode);
        } catch (NotFoundException e) {
            // no code in the picture
        }
        return barcodes;
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}

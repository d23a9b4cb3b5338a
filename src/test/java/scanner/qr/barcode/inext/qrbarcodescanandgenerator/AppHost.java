package scanner.qr.barcode.inext.qrbarcodescanandgenerator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

/**
 * The Android host's part of a run under Robolectric, as a phone does it: a new process starting
 * the app from the manifest's launcher intent with the permissions the user granted, the beep's
 * media, the camera's preview surface, and pictures held before the camera.
 */
final class AppHost {

    private AppHost() {
    }

    @SuppressWarnings("unchecked")
    static ActivityController<MainActivity> launch(String... grantedPermissions) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(grantedPermissions);
        // Robolectric's MediaPlayer prepares only media whose length it is told.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        // A new process: the static state of the earlier run is gone.
        MainActivity.quickScanAlbumName = "";
        MainActivity.handleGalleryBackWidgetsVisibility = false;
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launched = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<MainActivity> started = (ActivityController<MainActivity>) Robolectric.buildActivity(launched, launcher).setup();
        MainActivity main = started.get();
        ShadowSurfaceView.FakeSurfaceHolder preview = shadowOf((SurfaceView) main.findViewById(R.id.camera_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : preview.getCallbacks()) {
            callback.surfaceCreated(preview);
        }
        return started;
    }

    /**
     * Holds a picture before the camera, then lets the main thread handle what was seen.
     */
    static void showToCamera(MainActivity main, Bitmap picture) {
        main.cameraSource.showPicture(picture);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A dialog's button acts through the main thread's queue.
     */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stores earlier scans as the app does: one call a batch, the first row marking an album.
     */
    static void store(String mode, String album, String... codes) {
        ArrayList<BarcodeDao> rows = new ArrayList<>();
        for (String code : codes) {
            BarcodeDao row = new BarcodeDao();
            row.setBarcode(code);
            row.setBarcode_mode(mode);
            row.setQuick_name(album);
            row.setBarcode_time("2026-12-1" + rows.size() + " 09:00:00.0");
            rows.add(row);
        }
        MainActivity.dbHelper.addBarcode(rows);
    }

    static Bitmap qrCode(String text) throws Exception {
        return GenerateQR.toBitmap(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300));
    }
}

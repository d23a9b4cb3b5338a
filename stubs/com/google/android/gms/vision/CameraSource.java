/*
 * Stand-in for the camera of the Google Play services vision API (play-services-vision), which no
 * registry serves. There is no camera here: while started, it passes each picture it is shown
 * (showPicture) to its detector, as the phone's camera passes its preview frames.
 */
package com.google.android.gms.vision;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraSource {

    public static final int CAMERA_FACING_BACK = 0;

    private final Detector<?> detector;
    private boolean started;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        started = true;
        return this;
    }

    public void stop() {
        started = false;
    }

    /**
     * Stops the camera and releases its detector.
     */
    public void release() {
        stop();
        detector.release();
    }

    /**
     * Puts a picture in front of the lens.
     */
    public void showPicture(Bitmap picture) {
        if (started) {
            detector.receiveFrame(new Frame.Builder().setBitmap(picture).build());
        }
    }

    /**
     * Facing, preview size, frame rate and focus belong to a real camera and are not kept.
     */
    public static class Builder {

        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        public Builder setFacing(int facing) {
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            return this;
        }

        public Builder setRequestedFps(float fps) {
            return this;
        }

        public Builder setAutoFocusEnabled(boolean autoFocusEnabled) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }
}

/*
 * Stand-in for the detector of the Google Play services vision API (play-services-vision), which
 * no registry serves. Written from the app's calls: a frame received is detected and what it holds
 * is handed to the processor.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {

    private Processor<T> processor;

    public abstract SparseArray<T> detect(Frame frame);

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /**
     * Releases the processor; frames received afterwards are not handled.
     */
    public void release() {
        if (processor != null) {
            processor.release();
            processor = null;
        }
    }

    /**
     * Called by the camera for each picture it sees.
     */
    public void receiveFrame(Frame frame) {
        if (processor != null) {
            processor.receiveDetections(new Detections<T>(detect(frame)));
        }
    }

    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {

        private final SparseArray<T> detectedItems;

        Detections(SparseArray<T> detectedItems) {
            this.detectedItems = detectedItems;
        }

        public SparseArray<T> getDetectedItems() {
            return detectedItems;
        }
    }
}

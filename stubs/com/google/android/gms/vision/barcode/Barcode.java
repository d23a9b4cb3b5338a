/*
 * Stand-in for the barcode of the Google Play services vision API (play-services-vision), which no
 * registry serves: the decoded text of one code.
 */
package com.google.android.gms.vision.barcode;

public class Barcode {

    public String rawValue;
}

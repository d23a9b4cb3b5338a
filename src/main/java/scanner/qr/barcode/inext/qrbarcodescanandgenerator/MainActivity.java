/*
 * Drives the main scanning screen: a back-camera barcode detector hands each decoded code either
 * to a normal path, which beeps, shows or web-searches it and stores it at once, or to a quick
 * path, which gathers codes in barcodeDaoList under an album name until the user saves them.
 * isQuickScan picks the path, nextScanFlag gates whether frames are handled, and the chosen mode
 * persists in preferences as scanType "Q" or "N". onCreate seeds preferences, wires buttons and
 * creates dbHelper before starting the camera, and onResume rebuilds the mode on each return.
 * Gallery images go through onActivityResult and scanImage to a separate result screen.
 */
package scanner.qr.barcode.inext.qrbarcodescanandgenerator;

import android.Manifest;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

public class MainActivity extends AppCompatActivity {

    /**
     * Unsaved quick-scan session: each entry carries mode "Q", the raw code, the album name and a
     * timestamp. Being static it outlives any one instance of this screen, which is why onCreate
     * clears it first. Mode switches, menu actions and the quick-mode branch of onResume also
     * clear it, and the Save & View button passes it to dbHelper.addBarcode before clearing it.
     */
    public static ArrayList<BarcodeDao> barcodeDaoList = new ArrayList<>();
    //only for quick
    public static String quickScanAlbumName = "";
    /**
     * Set true in onActivityResult once a picked image is being decoded, and back to false
     * whenever no result screen will open. onResume skips all of its widget restoring while it is
     * true.
     */
    public static boolean handleGalleryBackWidgetsVisibility = false;
    /**
     * Gate read by the detector's processor for every frame. It is set false the moment a code is
     * taken, so frames that arrive while a dialog or sheet is up are dropped. Later a dialog
     * button, an accepted album name, a mode switch or onResume sets it true again.
     */
    public static boolean nextScanFlag = true;

    /**
     * Created in onCreate ahead of startCameraScan, because both detection paths call it. The
     * click listeners registered earlier use it only when clicked, which happens after onCreate
     * returns.
     */
    public static DatabaseHelper dbHelper;
    /**
     * Chooses which branch the posted detection runnable takes. It is set from the saved scanType
     * each time the mode is set up, so every handler that writes scanType also sets this flag to
     * match.
     */
    public static boolean isQuickScan = false;
    /**
     * Default shared preferences. Flags are stored as the strings "true" and "false" and compared
     * ignoring case. scanType holds "Q", "N" or, before any mode was chosen, nothing, and every
     * reader treats anything other than "Q" as normal mode.
     */
    public static SharedPreferences settings;
    /**
     * Editor from settings. Each put in this class is followed by its own commit, so values reach
     * storage synchronously before the handler goes on.
     */
    public static SharedPreferences.Editor editor;
    /**
     * Request code for the gallery chooser; onActivityResult ignores results that carry any other
     * code.
     */
    public int GALLERY_CODE = 17;
    RelativeLayout angleLayout;
    ImageView arrowButton;
    TextView arrowText;
    EditText nameOfQuickAlbum;
    TextView startQuickScan;
    ImageView cancelIV;
    TextView generateQRTV, normalScanTV, quickScansTV, scanFromGalleryTV, viewHistoryTV, settingsTV;
    ImageView generateQRIV, normalScanIV, quickScansIV, scanFromGalleryIV, viewHistoryIV, settingsIV;
    SurfaceView cameraView;
    /**
     * A new sheet is made for every normal scan that is shown rather than searched. It is made
     * non-cancelable after show, so touches outside it and the back key do not dismiss it.
     */
    BottomSheetFragment bottomSheetFragmentNormalScan;
    /**
     * Beep player built once from the scanbeep resource. Each accepted scan starts it when the
     * mode's beep flag is "true", and onDestroy releases it.
     */
    MediaPlayer mp;
    RelativeLayout scanMenusLayout;
    /**
     * Animation loaded from view_show and played on the menu each time arrowButtonClickCode opens
     * it.
     */
    private Animation animShow;
    private Animation animHide;
    /**
     * Raw value of the first code that scanImage finds. selectImageFromGallery empties it before
     * each pick, so it stays empty when the chosen image holds no code. It is set before
     * ScanImageFromGallery is started.
     */
    public static String barcodeSelectFromGallery = "";
    /**
     * Built in startCameraScan. Its surface callback starts it when the preview surface exists and
     * stops it when the surface goes away, and onDestroy releases it.
     */
    public CameraSource cameraSource;


    /**
     * Last image decoded from the gallery; scanImage is called with it.
     */
    public static Bitmap bmpSelectfromGallery;

    /**
     * Raw value of the latest camera code. It is written on the detector's thread and read inside
     * the runnable posted right after. The gate is closed before the post, so later frames skip
     * the write.
     */
    String barcodeText = "";

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Sets the screen up in a fixed order: views, one-time preference defaults, the mode taken
     * from scanType, every click listener, dbHelper and lastly the camera. onResume runs right
     * after and repeats the mode setup, so the two must agree.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The list is static and may still hold codes from an earlier instance of this screen;
        // starting empty keeps them out of a new album.
        barcodeDaoList.clear();


        scanMenusLayout = findViewById(R.id.scanMenus);
        animShow = AnimationUtils.loadAnimation(this, R.anim.view_show);
        angleLayout = findViewById(R.id.anglelayout);
        startQuickScan = findViewById(R.id.textViewbtnstartquickscan);
        nameOfQuickAlbum = findViewById(R.id.editTextQuickScanAlbum);
        arrowButton = findViewById(R.id.arrowButton);
        arrowText = findViewById(R.id.textViewlastscan);
        cameraView = findViewById(R.id.camera_view);
        // MediaPlayer.create returns a prepared player, so mp.start() can be called straight from
        // a detection without a prepare step.
        mp = MediaPlayer.create(this, R.raw.scanbeep);


        generateQRIV = findViewById(R.id.imageViewGenerateQR);
        generateQRTV = findViewById(R.id.textViewGenerateQR);
        normalScanIV = findViewById(R.id.imageViewNormalScan);
        normalScanTV = findViewById(R.id.textViewNormalScan);
        quickScansIV = findViewById(R.id.imageViewQuickScan);
        quickScansTV = findViewById(R.id.textViewQuickScans);
        scanFromGalleryIV = findViewById(R.id.imageViewFromGallery);
        scanFromGalleryTV = findViewById(R.id.textViewFromGallery);
        settingsIV = findViewById(R.id.imageViewSettings);
        settingsTV = findViewById(R.id.textViewSsettings);
        viewHistoryIV = findViewById(R.id.imageViewHistory);
        viewHistoryTV = findViewById(R.id.textViewHistory);
        cancelIV = findViewById(R.id.imageViewCloseMenus);


        // Defaults are written only when scanType and the three flags read here are all empty, as
        // on a first launch. A fresh install then gets both beep flags, openWebBrowserNormal and
        // warnCurrentQuick set to "true", and stringWarnNormal and warnEarlierQuick set to
        // "false". scanType itself is left empty, which the check below treats as normal mode.
        settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = settings.edit();
        String beepEnableNormal = settings.getString("beepEnableNormal", "");
        String openWebBrowserNormal = settings.getString("openWebBrowserNormal", "");
        String beepEnableQuick = settings.getString("beepEnableQuick", "");
        String scanType = settings.getString("scanType", "");
        if (scanType.equalsIgnoreCase("") && beepEnableNormal.equalsIgnoreCase("") && openWebBrowserNormal.equalsIgnoreCase("")
                && beepEnableQuick.equalsIgnoreCase("")
                ) {
            editor.putString("beepEnableNormal", "true");
            editor.commit();

            editor.putString("openWebBrowserNormal", "true");
            editor.commit();

            editor.putString("stringWarnNormal", "false");
            editor.commit();

            editor.putString("beepEnableQuick", "true");
            editor.commit();

            editor.putString("warnCurrentQuick", "true");
            editor.commit();

            editor.putString("warnEarlierQuick", "false");
            editor.commit();
        }


        // Quick mode: the album-name field and its Start Scan button are shown empty and enabled,
        // and the session is dropped. The quick-scan icon gets the blue background and the
        // normal-scan icon the plain one.
        if (scanType.equalsIgnoreCase("Q"))// if it is quick scan
        {
            // setBackground exists only from API 16 (JELLY_BEAN), so older versions use the
            // deprecated setBackgroundDrawable. The same version split recurs for every background
            // change in this class.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                startQuickScan.setBackgroundDrawable(ContextCompat.getDrawable(this.getBaseContext(), R.drawable.textview_rounded_corners));
            } else {
                startQuickScan.setBackground(ContextCompat.getDrawable(this.getBaseContext(), R.drawable.textview_rounded_corners));
            }
            nameOfQuickAlbum.setEnabled(true);
            nameOfQuickAlbum.setText("");
            isQuickScan = true;
            startQuickScan.setVisibility(View.VISIBLE);
            nameOfQuickAlbum.setVisibility(View.VISIBLE);


            barcodeDaoList.clear();
            quickScanAlbumName = "";
            arrowText.setText("Quick Scan");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                quickScansIV.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                normalScanIV.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
            } else {
                quickScansIV.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                normalScanIV.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
            }
        } else {
            // normal scan
            isQuickScan = false;
            nextScanFlag = true;
            arrowText.setText("Normal Scan");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                normalScanIV.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                quickScansIV.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
            } else {
                normalScanIV.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                quickScansIV.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
            }
        }


        // quick scan without codes yet: ask for the album name first
        if (isQuickScan && barcodeDaoList != null && barcodeDaoList.size() == 0) {
            // Within onCreate the list was emptied at the start, so this branch is taken exactly
            // when isQuickScan is true: quick mode begins by asking for an album name with the
            // gate closed.
            startQuickScan.setVisibility(View.VISIBLE);
            nameOfQuickAlbum.setVisibility(View.VISIBLE);
            nextScanFlag = false;
        } else {
            startQuickScan.setVisibility(View.INVISIBLE);
            nameOfQuickAlbum.setVisibility(View.INVISIBLE);
        }

        // The button serves two steps, picked by its current text. "Start Scan" checks and accepts
        // the album name. "Save\n&\nView", set by the Quit buttons of the quick-scan dialogs,
        // stores the session. The match ignores case but must include the newlines exactly, so any
        // change to the text set elsewhere must also be made here and in onBackPressed.
        startQuickScan.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (startQuickScan.getText().toString().equalsIgnoreCase("Start Scan")) {
                            quickScanAlbumName = nameOfQuickAlbum.getText().toString();
                            // Only the trimmed name is tested, so a name made only of spaces is
                            // rejected. An accepted name is kept untrimmed: for example, " Shelf "
                            // is stored with its spaces.
                            if ("".equalsIgnoreCase(quickScanAlbumName.trim())) {
                                nameOfQuickAlbum.setError("Please enter a valid name!");
                                nextScanFlag = false;
                                barcodeDaoList.clear();
                                quickScanAlbumName = "";
                            } else if (dbHelper.checkQuickName(quickScanAlbumName)) {
                                // A name that dbHelper.checkQuickName reports as taken is refused
                                // and the field emptied. The gate is not touched, so in quick mode
                                // it stays closed and nothing is scanned under the refused name.
                                nameOfQuickAlbum.setError(quickScanAlbumName + " already exist please enter another name!");
                                nameOfQuickAlbum.setText("");
                                quickScanAlbumName = "";
                            } else {
                                // Accepted name: the field and button are hidden and the gate
                                // opens, so the next detected code reaches the quick branch under
                                // this album name.
                                startQuickScan.setVisibility(View.INVISIBLE);
                                nameOfQuickAlbum.setVisibility(View.INVISIBLE);
                                nextScanFlag = true;
                                barcodeDaoList.clear();

                            }
                        } else if (startQuickScan.getText().toString().equalsIgnoreCase("Save\n&\nView")) {
                            // Stores the whole session in one addBarcode call, then empties it.
                            // The extra already holds the name, so clearing quickScanAlbumName
                            // after startActivity does not change what the next screen receives.
                            // The gate stays closed, and onResume sets the mode up again when this
                            // screen returns.
                            dbHelper.addBarcode(barcodeDaoList);
                            barcodeDaoList.clear();
                            startQuickScan.setVisibility(View.INVISIBLE);
                            nameOfQuickAlbum.setVisibility(View.INVISIBLE);

                            nextScanFlag = false;
                            arrowButton.setVisibility(View.INVISIBLE);
                            arrowText.setVisibility(View.INVISIBLE);
                            angleLayout.setVisibility(View.INVISIBLE);
                            Intent i = new Intent(MainActivity.this, ViewSaveQuickScan.class);
                            i.putExtra("AlbumName",quickScanAlbumName);
                            startActivity(i);
                            quickScanAlbumName = "";
                        }
                    }
                }

        );

        // Closing the menu restores the mode saved in scanType. In quick mode the session is
        // dropped and the name entry is shown with the gate closed. In normal mode the gate opens
        // at once.
        cancelIV.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        angleLayout.setVisibility(View.VISIBLE);
                        nameOfQuickAlbum.setText("");
                        nameOfQuickAlbum.setEnabled(true);
                        startQuickScan.setText("Start Scan");
                        scanMenusLayout.setVisibility(View.INVISIBLE);
                        arrowButton.setVisibility(View.VISIBLE);
                        arrowText.setVisibility(View.VISIBLE);
                        if (settings.getString("scanType", "").equalsIgnoreCase("Q")) {
                            isQuickScan = true;
                            nextScanFlag = false;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                startQuickScan.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                            } else {
                                startQuickScan.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                            }

                            startQuickScan.setVisibility(View.VISIBLE);
                            nameOfQuickAlbum.setVisibility(View.VISIBLE);
                            barcodeDaoList.clear();
                            quickScanAlbumName = "";
                            arrowText.setText("Quick Scan");
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                quickScansIV.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                                normalScanIV.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                            } else {
                                quickScansIV.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                                normalScanIV.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                            }
                        } else {
                            isQuickScan = false;
                            nextScanFlag = true;
                            arrowText.setText("Normal Scan");
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                normalScanIV.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                                quickScansIV.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                            } else {
                                normalScanIV.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                                quickScansIV.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                            }
                        }

                    }

                }
        );


        // Picking from the gallery drops any quick session without asking and hides the menu
        // before the chooser opens; the scanType value is only logged.
        scanFromGalleryTV.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        barcodeDaoList.clear();
                        quickScanAlbumName = "";
                        String savedScanType = settings.getString("scanType", "");
                        Log.d("checking..", savedScanType);
                        scanMenusLayout.setVisibility(View.INVISIBLE);
                        selectImageFromGallery();
                    }
                }
        );
        // Same as the gallery label's handler, without the log line.
        scanFromGalleryIV.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        barcodeDaoList.clear();
                        quickScanAlbumName = "";
                        scanMenusLayout.setVisibility(View.INVISIBLE);
                        selectImageFromGallery();
                    }
                }
        );
        // Switches to quick mode. When codes are already held, a dialog asks first and Cancel
        // leaves everything as it is; when none are held, the switch happens at once. Either way
        // the name field is emptied and enabled, the button is reset to Start Scan, the gate is
        // closed until a name is accepted, and "Q" is committed as scanType.
        quickScansIV.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (barcodeDaoList != null && barcodeDaoList.size() > 0)
                        {
                            final AlertDialog ad = new AlertDialog.Builder(MainActivity.this).create();

                            ad.setTitle("Alert!");
                            // Not cancelable, so the back key and outside touches do nothing and
                            // only the two buttons close it.
                            ad.setCancelable(false);
                            ad.setMessage("All your current scan code will be lost. \n Do you want to continue?");
                            ad.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int which) {
                                    angleLayout.setVisibility(View.VISIBLE);
                                    nameOfQuickAlbum.setText("");
                                    nameOfQuickAlbum.setEnabled(true);
                                    nextScanFlag = false;

                                    barcodeDaoList.clear();
                                    quickScanAlbumName = "";
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                        startQuickScan.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                                    } else {
                                        startQuickScan.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                                    }

                                    ad.dismiss();
                                    startQuickScan.setText("Start Scan");

                                    startQuickScan.setVisibility(View.VISIBLE);
                                    nameOfQuickAlbum.setVisibility(View.VISIBLE);
                                    scanMenusLayout.setVisibility(View.INVISIBLE);
                                    arrowButton.setVisibility(View.VISIBLE);
                                    arrowText.setVisibility(View.VISIBLE);
                                    isQuickScan = true;
                                    arrowText.setText("Quick Scan");
                                    // Committing "Q" makes later onCreate, onResume, menu-cancel
                                    // and back handling rebuild quick mode.
                                    editor.putString("scanType", "Q");
                                    editor.commit();
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                        quickScansIV.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                                        normalScanIV.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                                    } else {
                                        quickScansIV.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                                        normalScanIV.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                                    }

                                }
                            });

                            ad.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ad.dismiss();
                                }
                            });
                            ad.show();
                        } else {
                            nameOfQuickAlbum.setText("");
                            nameOfQuickAlbum.setEnabled(true);

                            angleLayout.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                startQuickScan.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                            } else {
                                startQuickScan.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                            }

                            nextScanFlag = false;
                            barcodeDaoList.clear();
                            quickScanAlbumName = "";
                            startQuickScan.setText("Start Scan");

                            startQuickScan.setVisibility(View.VISIBLE);
                            nameOfQuickAlbum.setVisibility(View.VISIBLE);
                            scanMenusLayout.setVisibility(View.INVISIBLE);
                            arrowButton.setVisibility(View.VISIBLE);
                            arrowText.setVisibility(View.VISIBLE);
                            isQuickScan = true;
                            arrowText.setText("Quick Scan");
                            editor.putString("scanType", "Q");
                            editor.commit();
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                quickScansIV.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                                normalScanIV.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                            } else {
                                quickScansIV.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                                normalScanIV.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                            }
                        }
                    }
                }
        );

        // Same flow as the quick-scan icon's handler, and it must be kept in step with it.
        quickScansTV.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (barcodeDaoList != null && barcodeDaoList.size() > 0)
                        {
                            final AlertDialog ad = new AlertDialog.Builder(MainActivity.this).create();
                            ad.setCancelable(false);
                            ad.setTitle("Alert!");
                            ad.setMessage("All your current scan code will be lost. \n Do you want to continue?");
                            ad.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    nameOfQuickAlbum.setText("");
                                    nameOfQuickAlbum.setEnabled(true);
                                    barcodeDaoList.clear();
                                    angleLayout.setVisibility(View.VISIBLE);
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                        startQuickScan.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                                    } else {
                                        startQuickScan.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                                    }

                                    quickScanAlbumName = "";
                                    nextScanFlag = false;
                                    ad.dismiss();

                                    startQuickScan.setText("Start Scan");
                                    startQuickScan.setVisibility(View.VISIBLE);
                                    nameOfQuickAlbum.setVisibility(View.VISIBLE);
                                    scanMenusLayout.setVisibility(View.INVISIBLE);
                                    isQuickScan = true;
                                    arrowText.setText("Quick Scan");
                                    arrowButton.setVisibility(View.VISIBLE);
                                    arrowText.setVisibility(View.VISIBLE);
                                    editor.putString("scanType", "Q");
                                    editor.commit();
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                        quickScansIV.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                                        normalScanIV.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                                    } else {
                                        quickScansIV.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                                        normalScanIV.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                                    }


                                }
                            });

                            ad.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ad.dismiss();
                                }
                            });
                            ad.show();
                        } else {
                            nameOfQuickAlbum.setText("");
                            nameOfQuickAlbum.setEnabled(true);

                            barcodeDaoList.clear();
                            quickScanAlbumName = "";
                            angleLayout.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                startQuickScan.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                            } else {
                                startQuickScan.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                            }

                            startQuickScan.setText("Start Scan");
                            startQuickScan.setVisibility(View.VISIBLE);
                            nameOfQuickAlbum.setVisibility(View.VISIBLE);
                            scanMenusLayout.setVisibility(View.INVISIBLE);
                            isQuickScan = true;
                            nextScanFlag = false;
                            arrowText.setText("Quick Scan");
                            arrowButton.setVisibility(View.VISIBLE);
                            arrowText.setVisibility(View.VISIBLE);
                            editor.putString("scanType", "Q");
                            editor.commit();
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                quickScansIV.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                                normalScanIV.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                            } else {
                                quickScansIV.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                                normalScanIV.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                            }
                        }
                    }
                }
        );

        // Switching to normal mode drops any quick session without a prompt, opens the gate at
        // once and commits "N" as scanType.
        normalScanIV.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        barcodeDaoList.clear();
                        quickScanAlbumName = "";
                        scanMenusLayout.setVisibility(View.INVISIBLE);
                        isQuickScan = false;
                        nextScanFlag = true;
                        angleLayout.setVisibility(View.VISIBLE);
                        arrowText.setText("Normal Scan");
                        arrowButton.setVisibility(View.VISIBLE);
                        arrowText.setVisibility(View.VISIBLE);
                        editor.putString("scanType", "N");
                        editor.commit();
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            normalScanIV.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                            quickScansIV.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                        } else {
                            normalScanIV.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                            quickScansIV.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                        }
                    }
                }
        );
        // Same as the normal-scan icon's handler.
        normalScanTV.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        barcodeDaoList.clear();
                        quickScanAlbumName = "";
                        scanMenusLayout.setVisibility(View.INVISIBLE);
                        isQuickScan = false;
                        nextScanFlag = true;
                        angleLayout.setVisibility(View.VISIBLE);
                        arrowText.setText("Normal Scan");
                        arrowButton.setVisibility(View.VISIBLE);
                        arrowText.setVisibility(View.VISIBLE);
                        editor.putString("scanType", "N");
                        editor.commit();
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            normalScanIV.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                            quickScansIV.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                        } else {
                            normalScanIV.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                            quickScansIV.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                        }
                    }
                }
        );
        // Opening the generator drops the quick session and hides the menu; generateQRMethod hides
        // the remaining main widgets.
        generateQRIV.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        barcodeDaoList.clear();
                        quickScanAlbumName = "";
                        scanMenusLayout.setVisibility(View.INVISIBLE);
                        generateQRMethod();

                    }
                }
        );
        // Same as the generator icon's handler.
        generateQRTV.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        barcodeDaoList.clear();
                        quickScanAlbumName = "";
                        scanMenusLayout.setVisibility(View.INVISIBLE);
                        generateQRMethod();

                    }
                }
        );
        // Opens history after dropping the quick session. The gate is left as it was, and onResume
        // resets it on return.
        viewHistoryTV.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        barcodeDaoList.clear();
                        quickScanAlbumName = "";
                        openViewHistory();

                    }
                }
        );
        // Same as the history label's handler.
        viewHistoryIV.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        barcodeDaoList.clear();
                        quickScanAlbumName = "";
                        openViewHistory();
                    }

                }
        );
        // The gate is closed while settings are open; onResume sets mode and gate again from the
        // saved preferences on return.
        settingsIV.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        barcodeDaoList.clear();
                        quickScanAlbumName = "";
                        nextScanFlag = false;
                        openSettings();

                    }
                }
        );
        // Same as the settings icon's handler.
        settingsTV.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        barcodeDaoList.clear();
                        quickScanAlbumName = "";
                        nextScanFlag = false;
                        openSettings();
                    }
                }
        );


        // The menu starts hidden, with only the arrow and its label shown to open it.
        scanMenusLayout.setVisibility(View.INVISIBLE);
        arrowButton.setVisibility(View.VISIBLE);
        arrowText.setVisibility(View.VISIBLE);

        // Quick mode without an album name keeps the gate closed, and any other case opens it. For
        // example, scanType "Q" with the name just emptied above gives false, while "N" gives true
        // whatever the name is.
        if (quickScanAlbumName.equalsIgnoreCase("") && scanType.equalsIgnoreCase("Q"))
            nextScanFlag = false;
        else
            nextScanFlag = true;

        // Must run before startCameraScan below, since detections call dbHelper in both modes.
        dbHelper = new DatabaseHelper(this);


        // Opening the menu first requires storage-write permission. When it is missing, a request
        // with code 51 is made, and onRequestPermissionsResult opens the menu once it is granted.
        // Otherwise the menu opens directly.
        arrowButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (ContextCompat.checkSelfPermission(MainActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                    PackageManager.PERMISSION_GRANTED) {


                                ActivityCompat.requestPermissions(MainActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 51);

                            } else {
                                arrowButtonClickCode();
                            }


                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                }
        );

        // Without camera permission the camera is not started here. The request uses code 50, and
        // onRequestPermissionsResult restarts this screen when it is granted, so this check passes
        // and startCameraScan runs.
        try {
            if (ContextCompat.checkSelfPermission((MainActivity.this),
                    Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{Manifest.permission.CAMERA}, 50);

            } else {
                startCameraScan();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Opens the scan menu over the camera view. When an album name is set, the session counts as
     * unsaved and a dialog must be confirmed first; otherwise the session is dropped at once.
     * Either way the gate closes while the menu is shown, so no code is taken behind it.
     */
    public void arrowButtonClickCode() {
        if (!quickScanAlbumName.equalsIgnoreCase("")) {
            final AlertDialog ad = new AlertDialog.Builder(MainActivity.this).create();
            ad.setCancelable(false);
            ad.setTitle("Alert!");
            ad.setMessage("All your current scan code will be lost. \n Do you want to continue?");
            ad.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    barcodeDaoList.clear();
                    // Confirmed: the held codes are dropped and the menu is shown. Cancel keeps
                    // the session and the gate unchanged.
                    angleLayout.setVisibility(View.INVISIBLE);
                    ad.dismiss();
                    startQuickScan.setVisibility(View.INVISIBLE);
                    nameOfQuickAlbum.setVisibility(View.INVISIBLE);
                    scanMenusLayout.setVisibility(View.VISIBLE);
                    // The animation starts after the layout is made visible, so it plays on the
                    // shown menu.
                    scanMenusLayout.startAnimation(animShow);
                    nextScanFlag = false;
                    arrowButton.setVisibility(View.INVISIBLE);
                    arrowText.setVisibility(View.INVISIBLE);
                }
            });
            ad.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ad.dismiss();
                }
            });
            ad.show();
        } else {
            // No album named: the session is dropped and the menu appears without a prompt.
            barcodeDaoList.clear();
            quickScanAlbumName = "";
            startQuickScan.setVisibility(View.INVISIBLE);
            nameOfQuickAlbum.setVisibility(View.INVISIBLE);
            angleLayout.setVisibility(View.INVISIBLE);
            scanMenusLayout.setVisibility(View.VISIBLE);
            scanMenusLayout.startAnimation(animShow);
            nextScanFlag = false;
            arrowButton.setVisibility(View.INVISIBLE);
            arrowText.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Builds a detector for all formats and a back-camera source around it. It then ties the
     * camera's start and stop to the preview surface and installs the processor that handles each
     * frame's results. onCreate calls it only when camera permission is held, and the surface
     * callback checks again before starting.
     */
    public void startCameraScan() {
        // 8191: every barcode format flag set
        final BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(this).setBarcodeFormats(8191).build();

        // Back camera with a requested 1600 x 1024 preview at 15 frames per second and autofocus.
        // These are requests: the camera source picks the nearest size and rate the device
        // supports.
        cameraSource = new CameraSource.Builder(this, barcodeDetector).
                setFacing(CameraSource.CAMERA_FACING_BACK).
                setRequestedPreviewSize(1600, 1024).
                setRequestedFps(15.0f).setAutoFocusEnabled(true).
                build();
        // The camera can draw only once the SurfaceView's surface exists, so start waits for
        // surfaceCreated and stop is tied to surfaceDestroyed. The camera therefore stops each
        // time the surface goes away and starts again when it returns.
        cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    if (ContextCompat.checkSelfPermission((MainActivity.this),
                            Manifest.permission.CAMERA) !=
                            PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{Manifest.permission.CAMERA}, 50);

                    } else {
                        // start throws IOException when the camera cannot be opened; here that is
                        // only logged.
                        cameraSource.start(cameraView.getHolder());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // stop keeps the source for reuse on the next surfaceCreated; release happens in
                // onDestroy.
                cameraSource.stop();
            }
        });
        // The processor receives each frame's results on the detector's own thread, not on the
        // main thread.
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {

            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {

                // Closed gate: the frame's results are dropped unread.
                if (nextScanFlag == true) {
                    final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                    Log.d("sp size new", "" + barcodes.size());
                    if (barcodes != null && barcodes.size() != 0) {



                        Log.d("sp size new with 1", "" + barcodes.size());
                        // Closing the gate before anything else drops the frames that follow. At
                        // the requested 15 fps, a code held in view would otherwise be taken about
                        // every 67 ms.
                        nextScanFlag = false;

                        // Only the first code in the frame's array is used; any others in the same
                        // frame are dropped.
                        final Barcode thisCode = barcodes.valueAt(0);

                        barcodeText = thisCode.rawValue;
                        Log.d("sp size new with 1", "" + barcodes.size());
                        Log.d("checkkk", "isquickscan=" + isQuickScan + "| nextScanFlag=" + nextScanFlag);
                        // Dialogs, fragments, the beep and storage calls are posted to the main
                        // looper because this callback runs on a worker thread.
                        Handler h = new Handler(Looper.getMainLooper());
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isQuickScan) {
                                    Log.d("inside movie56", "inside movie56");
                                    // Quick-scan settings are read on each detection, so a change
                                    // takes effect on the next code.
                                    String beepEnableQuick = settings.getString("beepEnableQuick", "");
                                    String stringWarnCurrentQuick = settings.getString("warnCurrentQuick", "");
                                    String stringWarnEarlierQuick = settings.getString("warnEarlierQuick", "");


                                    String stringAskNext = "true";
                                    // The beep plays before any dialog, whichever of the dialogs
                                    // below follows.
                                    if (beepEnableQuick.equalsIgnoreCase("true")) {
                                        mp.start();
                                    }
                                    Log.d("inside movie78", "inside movie78");
                                    if (stringAskNext.equalsIgnoreCase("true")) {
                                        Log.d("inside movie", "inside movie" + barcodeDaoList + "value of warn=" + stringWarnCurrentQuick + "value of barcode=" + barcodeText + "isTryue=" + barcodeDaoList.contains(barcodeText));
                                        Log.d("inside movie101", "inside movie101");
                                        // Three outcomes, checked in order. First: the code is
                                        // already in this session and warnCurrentQuick is "true".
                                        // Second: dbHelper.checkBarcode finds it under mode "Q"
                                        // and warnEarlierQuick is "true". Third: a plain
                                        // completion dialog. A code that is both in the session
                                        // and stored earlier therefore gets the session message.
                                        // The session test ignores case, so "abc" counts as a
                                        // repeat of "ABC".
                                        if (stringWarnCurrentQuick.equalsIgnoreCase("true") && barcodeDaoList != null && isContainsBarcode(barcodeDaoList, barcodeText)) {


                                            Log.d("inside movie2", "inside movie2");
                                            Log.d("inside movie102", "inside movie102");
                                            String msg = "Already scanned in " + quickScanAlbumName + "!";
                                            final AlertDialog ad = new AlertDialog.Builder(MainActivity.this).create();
                                            ad.setTitle(msg);
                                            ad.setCancelable(false);
                                            ad.setMessage(thisCode.rawValue);
                                            // Continue keeps the repeated code anyway, as a new
                                            // entry with mode "Q", the album name and a time
                                            // string in Timestamp.toString's yyyy-mm-dd
                                            // hh:mm:ss.fffffffff form, and reopens the gate.
                                            ad.setButton(DialogInterface.BUTTON_POSITIVE, "Continue", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Log.d("inside 525w", "inside movie2");
                                                    BarcodeDao tmpBarcode = new BarcodeDao();
                                                    tmpBarcode.setBarcode_mode("Q");
                                                    tmpBarcode.setBarcode(thisCode.rawValue);
                                                    tmpBarcode.setQuick_name(quickScanAlbumName);
                                                    tmpBarcode.setBarcode_time(new Timestamp(System.currentTimeMillis()).toString());
                                                    barcodeDaoList.add(tmpBarcode);
                                                    Log.d("barcodeDaoSize=", "" + barcodeDaoList.size());
                                                    nextScanFlag = true;
                                                    ad.dismiss();
                                                }
                                            });
                                            // Skip drops this code and reopens the gate; the
                                            // session is unchanged.
                                            ad.setButton(DialogInterface.BUTTON_NEUTRAL, "Skip", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Log.d("inside movie103", "inside movie103");
                                                    nextScanFlag = true;
                                                    ad.dismiss();
                                                }
                                            });
                                            // Quit keeps this code, leaves the gate closed and
                                            // turns the button into Save & View. The name field is
                                            // disabled and shows the count: for example, three
                                            // codes held before Quit show "Total Scanned: 4".
                                            // Pressing the button then stores the session.
                                            ad.setButton(DialogInterface.BUTTON_NEGATIVE, "Quit", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Log.d("inside movie105", "inside movie105");
                                                    BarcodeDao tmpBarcode = new BarcodeDao();
                                                    tmpBarcode.setBarcode_mode("Q");
                                                    tmpBarcode.setBarcode(thisCode.rawValue);
                                                    tmpBarcode.setQuick_name(quickScanAlbumName);
                                                    tmpBarcode.setBarcode_time(new Timestamp(System.currentTimeMillis()).toString());
                                                    barcodeDaoList.add(tmpBarcode);
                                                    Log.d("barcodeDaoSize=", "" + barcodeDaoList.size());
                                                    nextScanFlag = false;
                                                    startQuickScan.setVisibility(View.VISIBLE);
                                                    startQuickScan.setText("Save\n&\nView");
                                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                                        startQuickScan.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                                                    } else {
                                                        startQuickScan.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                                                    }
                                                    Log.d("after barcodeDaoSize=", "" + barcodeDaoList.size());
                                                    nameOfQuickAlbum.setVisibility(View.VISIBLE);
                                                    nameOfQuickAlbum.setText("Total Scanned: " + barcodeDaoList.size());
                                                    nameOfQuickAlbum.setEnabled(false);
                                                    ad.dismiss();
                                                }
                                            });

                                            ad.show();
                                        } else if (dbHelper.checkBarcode(barcodeText, "Q") && stringWarnEarlierQuick.equalsIgnoreCase("true")) {
                                            // Earlier-scan warning, reached only when the session
                                            // check did not fire; its buttons match those of the
                                            // session dialog.
                                            String msg = "Already Scanned Earlier!";
                                            Log.d("inside movie106", "inside movie107");
                                            final AlertDialog ad = new AlertDialog.Builder(MainActivity.this).create();
                                            ad.setCancelable(false);
                                            ad.setTitle(msg);
                                            ad.setMessage(thisCode.rawValue);
                                            // Continue adds the code to the session and reopens
                                            // the gate.
                                            ad.setButton(DialogInterface.BUTTON_POSITIVE, "Continue", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Log.d("inside movie108", "inside movie108");
                                                    BarcodeDao tmpBarcode = new BarcodeDao();
                                                    tmpBarcode.setBarcode_mode("Q");
                                                    tmpBarcode.setBarcode(thisCode.rawValue);
                                                    tmpBarcode.setQuick_name(quickScanAlbumName);
                                                    tmpBarcode.setBarcode_time(new Timestamp(System.currentTimeMillis()).toString());
                                                    barcodeDaoList.add(tmpBarcode);
                                                    Log.d("barcodeDaoSize=", "" + barcodeDaoList.size());
                                                    nextScanFlag = true;

                                                    ad.dismiss();
                                                }

                                            });
                                            // Skip drops the code and leaves the session as it
                                            // was.
                                            ad.setButton(DialogInterface.BUTTON_NEUTRAL, "Skip", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    nextScanFlag = true;
                                                    ad.dismiss();
                                                }
                                            });
                                            // Quit adds the code and switches to the Save & View
                                            // state, the same as in the session-repeat dialog.
                                            ad.setButton(DialogInterface.BUTTON_NEGATIVE, "Quit", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Log.d("inside movie109", "inside movie109");
                                                    BarcodeDao tmpBarcode = new BarcodeDao();
                                                    tmpBarcode.setBarcode_mode("Q");
                                                    tmpBarcode.setBarcode(thisCode.rawValue);
                                                    tmpBarcode.setQuick_name(quickScanAlbumName);
                                                    tmpBarcode.setBarcode_time(new Timestamp(System.currentTimeMillis()).toString());
                                                    barcodeDaoList.add(tmpBarcode);
                                                    ad.dismiss();
                                                    nextScanFlag = false;
                                                    startQuickScan.setVisibility(View.VISIBLE);
                                                    startQuickScan.setText("Save\n&\nView");
                                                    Log.d("after barcodeDaoSize=", "" + barcodeDaoList.size());
                                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                                        startQuickScan.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                                                    } else {
                                                        startQuickScan.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));

                                                    }
                                                    nameOfQuickAlbum.setVisibility(View.VISIBLE);
                                                    nameOfQuickAlbum.setText("Total Scanned: " + barcodeDaoList.size());
                                                    nameOfQuickAlbum.setEnabled(false);
                                                }


                                            });


                                            ad.show();
                                        } else {
                                            Log.d("inside movie120", "inside movie120");
                                            // No warning applies: the code is shown with two
                                            // choices, and both add it to the session.
                                            final AlertDialog ad = new AlertDialog.Builder(MainActivity.this).create();
                                            ad.setCancelable(false);
                                            ad.setTitle("Scan Completed!");
                                            ad.setMessage(thisCode.rawValue);

                                            // Scan Next adds the code and reopens the gate for the
                                            // next one.
                                            ad.setButton(DialogInterface.BUTTON_POSITIVE, "Scan Next", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {

                                                    BarcodeDao tmpBarcode = new BarcodeDao();
                                                    tmpBarcode.setBarcode_mode("Q");
                                                    tmpBarcode.setBarcode(thisCode.rawValue);
                                                    tmpBarcode.setQuick_name(quickScanAlbumName);
                                                    tmpBarcode.setBarcode_time(new Timestamp(System.currentTimeMillis()).toString());
                                                    barcodeDaoList.add(tmpBarcode);
                                                    Log.d("barcodeDaoSize= newwww", "" + barcodeDaoList.size());
                                                    nextScanFlag = true;
                                                    ad.dismiss();
                                                }
                                            });
                                            // Quit adds the code and leaves the gate closed. It
                                            // offers Save & View, with the running total in the
                                            // disabled name field.
                                            ad.setButton(DialogInterface.BUTTON_NEGATIVE, "Quit", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Log.d("inside movie121", "inside movie1212");
                                                    BarcodeDao tmpBarcode = new BarcodeDao();
                                                    tmpBarcode.setBarcode_mode("Q");
                                                    tmpBarcode.setBarcode(thisCode.rawValue);
                                                    tmpBarcode.setQuick_name(quickScanAlbumName);
                                                    tmpBarcode.setBarcode_time(new Timestamp(System.currentTimeMillis()).toString());
                                                    barcodeDaoList.add(tmpBarcode);
                                                    ad.dismiss();
                                                    nextScanFlag = false;
                                                    startQuickScan.setVisibility(View.VISIBLE);
                                                    startQuickScan.setText("Save\n&\nView");
                                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                                        startQuickScan.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                                                    } else {
                                                        startQuickScan.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                                                    }
                                                    Log.d("after barcodeDaoSize=", "" + barcodeDaoList.size());
                                                    nameOfQuickAlbum.setVisibility(View.VISIBLE);
                                                    nameOfQuickAlbum.setText("Total Scanned: " + barcodeDaoList.size());
                                                    nameOfQuickAlbum.setEnabled(false);
                                                }


                                            });


                                            ad.show();
                                        }
                                    } else {
                                        Log.d("inside movie131", "inside movie131");
                                        if (barcodeDaoList != null && barcodeDaoList.contains(barcodeText) && stringWarnCurrentQuick.equalsIgnoreCase("true")) {
                                            String s = "Already scanned in " + quickScanAlbumName + "!";
                                        } else if (!dbHelper.checkBarcode(barcodeText, "Q")) {
                                            final AlertDialog ad = new AlertDialog.Builder(MainActivity.this).create();
                                            ad.setCancelable(false);
                                            ad.setTitle("Scan Completed!");
                                            ad.setMessage(thisCode.rawValue);
                                            ad.show();
                                            Handler handler = new Handler(Looper.getMainLooper());
                                            handler.postDelayed(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            BarcodeDao tmpBarcode = new BarcodeDao();
                                                            tmpBarcode.setBarcode_mode("Q");
                                                            tmpBarcode.setBarcode(thisCode.rawValue);
                                                            tmpBarcode.setQuick_name(quickScanAlbumName);
                                                            tmpBarcode.setBarcode_time(new Timestamp(System.currentTimeMillis()).toString());
                                                            barcodeDaoList.add(tmpBarcode);
                                                            nextScanFlag = true;
                                                            ad.dismiss();
                                                        }
                                                    }, 2000);
                                        }
                                    }


                                } else { //normal scanning
                                    Log.d("inside movie141", "inside movie141");
                                    // Normal-mode settings are also read on each detection.
                                    String beepEnableNormal = settings.getString("beepEnableNormal", "");
                                    String openWebBrowserNormal = settings.getString("openWebBrowserNormal", "");
                                    if (beepEnableNormal.equalsIgnoreCase("true")) {
                                        mp.start();
                                    }
                                    // With the browser option on, a code that looks like a link is
                                    // handed to a web-search activity. Anything else, and any case
                                    // where no activity handles the search, goes to the bottom
                                    // sheet.
                                    if (openWebBrowserNormal.equalsIgnoreCase("true"))
                                    {

                                        if (isValid(barcodeText) || barcodeText.startsWith("http") || barcodeText.startsWith("www.")) {
                                            // ACTION_WEB_SEARCH with SearchManager.QUERY passes
                                            // the code as search text. startActivity throws
                                            // ActivityNotFoundException when nothing on the device
                                            // handles it.
                                            Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                                            intent.putExtra(SearchManager.QUERY, barcodeText);
                                            try {
                                                startActivity(intent);
                                            } catch (ActivityNotFoundException e) {
                                                // No app handles web searches: the sheet shows
                                                // the code.
                                                bottomSheetFragmentNormalScan = new BottomSheetFragment(barcodeText);
                                                bottomSheetFragmentNormalScan.show(getSupportFragmentManager(), bottomSheetFragmentNormalScan.getTag());
                                                bottomSheetFragmentNormalScan.setCancelable(false);
                                            }
                                        } else {
                                            bottomSheetFragmentNormalScan = new BottomSheetFragment(barcodeText);
                                            bottomSheetFragmentNormalScan.show(getSupportFragmentManager(), bottomSheetFragmentNormalScan.getTag());
                                            bottomSheetFragmentNormalScan.setCancelable(false);
                                        }
                                    } else {
                                        // Browser option off: the code always goes to the sheet.
                                        bottomSheetFragmentNormalScan = new BottomSheetFragment(barcodeText);
                                        bottomSheetFragmentNormalScan.show(getSupportFragmentManager(), bottomSheetFragmentNormalScan.getTag());
                                        bottomSheetFragmentNormalScan.setCancelable(false);
                                    }
                                    // The sheet looks for an earlier scan as it is created, so it
                                    // is created before this scan is stored.
                                    getSupportFragmentManager().executePendingTransactions();

                                    // Each normal scan is stored at once as a one-element list
                                    // with mode "N" and an empty album name. The gate stays closed
                                    // after this; in the shown code it reopens through onResume, a
                                    // switch to normal mode, or closing the menu.
                                    ArrayList<BarcodeDao> barcodeListLocal = new ArrayList<>();
                                    BarcodeDao barcode = new BarcodeDao();
                                    barcode.setBarcode(barcodeText);
                                    barcode.setBarcode_time(new Timestamp(System.currentTimeMillis()).toString());
                                    barcode.setBarcode_mode("N");
                                    barcode.setQuick_name("");
                                    Log.d("dao=", barcodeText + " | new Timestamp(System.currentTimeMillis()).toString()");
                                    barcodeListLocal.add(barcode);
                                    dbHelper.addBarcode(barcodeListLocal);
                                }


                            }
                        });

                    }

                }


            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();


    }

    /**
     * Runs after onCreate and on every return to this screen, so quick mode always restarts empty
     * here. The name entry is reset and any held codes are dropped, even ones gathered before
     * another screen opened.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // When true, a gallery image was just returned. onActivityResult runs before onResume, so
        // this check stops the widgets hidden there from being shown again. The flag is set back
        // to false when the gallery returns no data, or no result screen opens for it.
        if (handleGalleryBackWidgetsVisibility == false) {

            // Preferences and editor are fetched again on each resume, so the mode below follows
            // the scanType stored at that moment.
            settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            editor = settings.edit();

            // The angle frame, arrow and label are hidden when the menu or another screen opens;
            // they are shown again on every resume outside the gallery case.
            angleLayout.setVisibility(View.VISIBLE);
            arrowButton.setVisibility(View.VISIBLE);
            arrowText.setVisibility(View.VISIBLE);
            if (settings.getString("scanType", "").equalsIgnoreCase("Q"))// if it is quick scan
            {
                // In both modes any open menu is closed.
                scanMenusLayout.setVisibility(View.INVISIBLE);


                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    startQuickScan.setBackgroundDrawable(ContextCompat.getDrawable(this.getBaseContext(), R.drawable.textview_rounded_corners));
                } else {
                    startQuickScan.setBackground(ContextCompat.getDrawable(this.getBaseContext(), R.drawable.textview_rounded_corners));
                }
                nameOfQuickAlbum.setEnabled(true);
                nameOfQuickAlbum.setText("");
                // The button text goes back to Start Scan, which undoes a Save & View state left
                // by a session that was not saved.
                startQuickScan.setText("Start Scan");
                isQuickScan = true;
                startQuickScan.setVisibility(View.VISIBLE);
                nameOfQuickAlbum.setVisibility(View.VISIBLE);


                barcodeDaoList.clear();
                quickScanAlbumName = "";
                arrowText.setText("Quick Scan");
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    quickScansIV.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                    normalScanIV.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                } else {
                    quickScansIV.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                    normalScanIV.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                }
            } else {
                // normal scan
                scanMenusLayout.setVisibility(View.INVISIBLE);
                isQuickScan = false;
                nextScanFlag = true;
                arrowText.setText("Normal Scan");
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    normalScanIV.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                    quickScansIV.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                } else {
                    normalScanIV.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                    quickScansIV.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                }
            }


            // quick scan without codes yet: ask for the album name first
            if (isQuickScan && barcodeDaoList != null && barcodeDaoList.size() == 0) {
                // The session was just emptied in quick mode, so quick mode always asks for a name
                // again with the gate closed; normal mode hides the entry.
                startQuickScan.setVisibility(View.VISIBLE);
                nameOfQuickAlbum.setVisibility(View.VISIBLE);
                nextScanFlag = false;
            } else {
                startQuickScan.setVisibility(View.INVISIBLE);
                nameOfQuickAlbum.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * cameraSource stays null when camera permission was missing at onCreate, since
     * startCameraScan was not called then; hence the null checks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the camera source releases its detector too.
        if (mp != null) {
            mp.release();
        }
        if (cameraSource != null) {
            cameraSource.release();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Hides every main widget, including the menu, before opening the history screen; onResume
     * shows them again on return.
     */
    public void openViewHistory() {
        angleLayout.setVisibility(View.INVISIBLE);
        scanMenusLayout.setVisibility(View.INVISIBLE);
        arrowButton.setVisibility(View.INVISIBLE);
        arrowText.setVisibility(View.INVISIBLE);
        startActivity(new Intent(this, ViewHistoryTabbedActivity.class));

    }

    /**
     * Hides the angle frame, arrow and label around starting the generator. startActivity only
     * queues the launch, so hiding the widgets after it still takes effect in this handler.
     */
    public void generateQRMethod() {
        angleLayout.setVisibility(View.INVISIBLE);
        startActivity(new Intent(this, GenerateQR.class));
        arrowButton.setVisibility(View.INVISIBLE);
        arrowText.setVisibility(View.INVISIBLE);


    }

    public void openSettings() {
        angleLayout.setVisibility(View.INVISIBLE);
        scanMenusLayout.setVisibility(View.INVISIBLE);
        startActivity(new Intent(this, SettingsActivity.class));

    }


    /**
     * Inflates the menu_main resource into the action bar menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Back has two roles. With the scan menu visible, it closes the menu and restores the saved
     * mode. Otherwise it leaves the app, first asking when an album is named or a Save & View is
     * pending.
     */
    @Override
    public void onBackPressed() {


        if (scanMenusLayout.getVisibility() != View.GONE && scanMenusLayout.getVisibility() != View.INVISIBLE) {

            angleLayout.setVisibility(View.VISIBLE);
            nameOfQuickAlbum.setText("");
            nameOfQuickAlbum.setEnabled(true);
            String scanType = settings.getString("scanType", "");

            if (scanType.equalsIgnoreCase("Q") && barcodeDaoList != null && barcodeDaoList.size() > 0) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    startQuickScan.setBackgroundDrawable(ContextCompat.getDrawable(this.getBaseContext(), R.drawable.textview_rounded_corners));
                } else {
                    startQuickScan.setBackground(ContextCompat.getDrawable(this.getBaseContext(), R.drawable.textview_rounded_corners));

                }
                startQuickScan.setText("Start Scan");
                final AlertDialog ad = new AlertDialog.Builder(this).create();
                ad.setCancelable(false);
                ad.setTitle("Alert!");
                ad.setMessage("All your current scan code will be lost. \n Do you want to continue?");
                ad.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        barcodeDaoList.clear();
                        quickScanAlbumName = "";
                        nextScanFlag = true;

                        ad.dismiss();
                        startQuickScan.setVisibility(View.VISIBLE);
                        nameOfQuickAlbum.setVisibility(View.VISIBLE);
                    }
                });

            }
            // In quick mode, closing the menu starts a fresh session: the held codes and the name
            // are dropped, and the gate stays closed until a new name is accepted.
            if (scanType.equalsIgnoreCase("Q")) {
                isQuickScan = true;
                nextScanFlag = false;
                startQuickScan.setText("Start Scan");
                nameOfQuickAlbum.setEnabled(true);

                startQuickScan.setVisibility(View.VISIBLE);
                nameOfQuickAlbum.setVisibility(View.VISIBLE);
                barcodeDaoList.clear();
                quickScanAlbumName = "";
                arrowText.setText("Quick Scan");
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    quickScansIV.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                    normalScanIV.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                } else {
                    quickScansIV.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                    normalScanIV.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                }
            } else {
                // In normal mode the name entry is hidden and the gate opens.
                isQuickScan = false;
                nextScanFlag = true;
                startQuickScan.setVisibility(View.INVISIBLE);
                nameOfQuickAlbum.setVisibility(View.INVISIBLE);
                arrowText.setText("Normal Scan");
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    normalScanIV.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                    quickScansIV.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                } else {
                    normalScanIV.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners_blue));
                    quickScansIV.setBackground(ContextCompat.getDrawable(MainActivity.this.getBaseContext(), R.drawable.textview_rounded_corners));
                }
            }
            scanMenusLayout.setVisibility(View.INVISIBLE);
            arrowButton.setVisibility(View.VISIBLE);
            arrowText.setVisibility(View.VISIBLE);
        } else {
            // Leaves at once only when no album is named and the button is not in the Save & View
            // state. For example, mid-session under the album "Shelf", or after a Quit left Save &
            // View pending, a confirmation appears instead. finishAffinity also finishes the
            // activities below this one in its task.
            if (quickScanAlbumName.equalsIgnoreCase("") && !startQuickScan.getText().toString().equalsIgnoreCase("Save\n&\nView")) {
                super.onBackPressed();
                ActivityCompat.finishAffinity(this);
            } else {
                final AlertDialog ad = new AlertDialog.Builder(this).create();
                ad.setCancelable(false);
                ad.setTitle("Alert!");
                ad.setMessage("All your current scan code will be lost. \n Do you want to exit?");
                // Ok exits the whole task; Cancel keeps the session and stays on this screen.
                ad.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        angleLayout.setVisibility(View.INVISIBLE);
                        ad.dismiss();
                        ActivityCompat.finishAffinity(MainActivity.this);
                    }
                });
                ad.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ad.dismiss();
                    }
                });
                ad.show();
            }

        }
    }

    /**
     * Opens a chooser for any image through ACTION_GET_CONTENT, and the pick comes back to
     * onActivityResult with GALLERY_CODE. The previous gallery result is emptied first so it
     * cannot be mistaken for this pick's result.
     */
    public void selectImageFromGallery() {
        barcodeSelectFromGallery = "";
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_CODE);


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful gallery result is handled; cancellations and other request codes leave
        // the widgets and the flag untouched.
        if (requestCode == GALLERY_CODE) {
            if (resultCode == RESULT_OK) {
                if (data == null)
                    handleGalleryBackWidgetsVisibility = false;
                else {
                    try {
                        // The widgets are hidden and the flag is set before decoding, so the
                        // onResume that follows this call leaves them hidden while the result
                        // screen opens.
                        angleLayout.setVisibility(View.INVISIBLE);
                        arrowButton.setVisibility(View.INVISIBLE);
                        arrowText.setVisibility(View.INVISIBLE);
                        handleGalleryBackWidgetsVisibility = true;
                        // getData holds the content URI of the picked image. openInputStream
                        // throws FileNotFoundException, an IOException, when that URI cannot be
                        // opened.
                        InputStream inputStream = getBaseContext().getContentResolver().openInputStream(
                                data.getData());
                        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                        if (bufferedInputStream != null) {

                            Log.d("bufferedStream not null", "bufferedInputStream is  not null");
                            // decodeStream returns null when the data is not a decodable image.
                            // The stream is closed once decoding has read it.
                            bmpSelectfromGallery = BitmapFactory.decodeStream(bufferedInputStream);
                            bufferedInputStream.close();
                            if (bmpSelectfromGallery != null) {
                                Log.d("bitmap is not null", "bitmap is not null");
                                scanImage(bmpSelectfromGallery);
                            } else {
                                Log.d("bitmap is null", "bitmap is null");
                                // No screen opens, so the onResume that follows shows the main
                                // widgets again.
                                handleGalleryBackWidgetsVisibility = false;
                            }
                        } else {
                            Log.d("bufferedStream null", "bufferedInputStream is null");
                        }
                    } catch (
                            IOException e
                            )

                    {
                        // A read failure shows a toast and clears the flag, so onResume restores
                        // the widgets.
                        e.printStackTrace();
                        handleGalleryBackWidgetsVisibility = false;
                        Toast.makeText(getApplicationContext(), "Unable to fetch Image!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Decodes a single bitmap with a detector built for this call and released after it. It keeps
     * the first code's raw value in barcodeSelectFromGallery, shows it in a toast and opens
     * ScanImageFromGallery. That screen opens even when no code was found, in which case
     * barcodeSelectFromGallery stays empty.
     */
    public void scanImage(Bitmap myQRCode) {
        if (myQRCode == null) {
            Toast.makeText(getApplicationContext(), "Unable to fetch Image!", Toast.LENGTH_SHORT).show();
        } else {


            BarcodeDetector detector =
                    new BarcodeDetector.Builder(getApplicationContext())
                            .setBarcodeFormats(8191)
                            .build();
            // isOperational is false while the detector's dependencies are not yet available on
            // the device. In that case no screen is opened and onResume shows the main widgets.
            if (!detector.isOperational()) {
                Log.d("abcd", "Could not set up the detector!");
                handleGalleryBackWidgetsVisibility = false;
            } else {
                // The bitmap is wrapped in one Frame and detected synchronously on the calling
                // thread, which is the main thread here.
                Frame frame = new Frame.Builder().setBitmap(myQRCode).build();
                SparseArray<Barcode> barcodes = detector.detect(frame);
                Log.d("sp size", "" + barcodes.size());
                if (barcodes != null && barcodes.size() != 0) {
                    // As with the camera, only the first code in the result array is used.
                    Barcode thisCode = barcodes.valueAt(0);
                    Log.d("xyzz", "xyzz!" + thisCode.rawValue);
                    barcodeSelectFromGallery = thisCode.rawValue;
                    Toast.makeText(getApplicationContext(), thisCode.rawValue, Toast.LENGTH_SHORT).show();
                }
                startActivity(new Intent(this, ScanImageFromGallery.class));
            }
            // release runs in both branches, so the detector is freed before returning whether or
            // not it was operational.
            detector.release();
        }
    }

    private void takeScreenshot() {
        Date now = new Date();
        try {
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + now + ".jpg";
            View v1 = getWindow().getDecorView().getRootView();
            v1.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);
            File imageFile = new File(mPath);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    static public boolean isValid(String url) {
        /* Try creating a valid URL */
        try {
            new URL(url).toURI();
            return true;
        }

        // If there was an Exception
        // while creating URL object
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Linear search of the list for an entry whose code equals barcodeText, ignoring case; it
     * stops at the first match. An empty list gives false. For example, a session holding "AB12"
     * matches "ab12".
     */
    public boolean isContainsBarcode(ArrayList<BarcodeDao> arrayListbarcode, String barcodeText) {
        boolean isContain = false;
        for (BarcodeDao x : arrayListbarcode) {
            if (x.getBarcode().equalsIgnoreCase(barcodeText)) {
                isContain = true;
                break;
            }
        }

        return isContain;
    }


    /**
     * Handles the two request codes used here. For 50 (camera), a grant makes this screen finish
     * and start again so onCreate runs with the permission and starts the camera; a denial
     * finishes it with a toast. For 51 (storage), a grant opens the menu and a denial only shows a
     * toast. An empty grantResults, as when the request is interrupted, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case 50: {
                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    // finish comes before startActivity, so the old instance goes away and the new
                    // one runs onCreate from the start, this time with the camera permission held.
                    finish();
                    Intent i = new Intent(MainActivity.this, MainActivity.class);
                    startActivity(i);

                } else {
                    finish();

                    Toast.makeText(getApplicationContext(), "Please allow  the required Permissions!!", Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 51: {
                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {

                    arrowButtonClickCode();
                } else {
                    Toast.makeText(getApplicationContext(), "Please allow  the required Permissions!!", Toast.LENGTH_LONG).show();

                }

            }

        }

    }

}

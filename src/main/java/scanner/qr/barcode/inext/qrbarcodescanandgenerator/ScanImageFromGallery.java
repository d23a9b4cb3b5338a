/*
 * Shows the result of decoding a picture picked from the gallery, reading the decoded text and
 * bitmap from static fields on MainActivity rather than from the launching intent. onCreate fills
 * the views and, when text was decoded, records one history row through DatabaseHelper. Copy,
 * share and web-search controls come in icon and label pairs with matching handlers. Each handler
 * checks the shared decoded string at click time, then uses setClipboard, shareText or a
 * web-search intent. Leaving through back or the close icon resets static flags on MainActivity
 * before the activity finishes.
 */
package scanner.qr.barcode.inext.qrbarcodescanandgenerator;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Timestamp;
import java.util.ArrayList;

public class ScanImageFromGallery extends AppCompatActivity {

    TextView barcodeText;
    ImageView galleryImage;
    /**
     * A per-activity helper, used here only to insert the history row for a successful decode.
     */
    DatabaseHelper dbHelper;
    ImageView closeIV;
    LinearLayout linearLayoutscanimageoptions;
    TextView shareTextTV,webSearchTV,copyTextTV;
    ImageView shareTextIV,webSearchIV,copyTextIV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_image_from_gallery);

        dbHelper      = new DatabaseHelper(this);
        linearLayoutscanimageoptions = findViewById(R.id.linearLayoutscanimageoptions);
        closeIV       = findViewById(R.id.imageViewgalleryclose);
        // The close icon starts hidden and is revealed only when decoding failed, so on success
        // the screen is left with back.
        closeIV.setVisibility(View.GONE);

        barcodeText   = findViewById(R.id.textviewscfgcodetext);
        // ScrollingMovementMethod lets long decoded text scroll inside the TextView instead of
        // being cut off.
        barcodeText.setMovementMethod(new ScrollingMovementMethod());

        copyTextTV=findViewById(R.id.textViewcopyGenerate);
        copyTextIV=findViewById(R.id.imageViewcopyGenerate);
        copyTextIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty string means nothing was decoded. The static value is read again on
                // every click, not cached when the screen opened.
                if(MainActivity.barcodeSelectFromGallery.equalsIgnoreCase("")){
                    Toast.makeText(getApplicationContext(),"Unable to read code",Toast.LENGTH_SHORT).show();
                                        }else {
                    // A successful copy gives two kinds of feedback: an 80 ms vibration and a long
                    // toast.
                    setClipboard(getApplicationContext(), MainActivity.barcodeSelectFromGallery);
                    Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(80);
                    Toast.makeText(getApplicationContext(), "Text Copied!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The label does the same as the copy icon, so both views behave alike.
        copyTextTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MainActivity.barcodeSelectFromGallery.equalsIgnoreCase("")){
                    Toast.makeText(getApplicationContext(),"Unable to read code",Toast.LENGTH_SHORT).show();
                }else {
                    setClipboard(getApplicationContext(), MainActivity.barcodeSelectFromGallery);
                    Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(80);
                    Toast.makeText(getApplicationContext(), "Text Copied!", Toast.LENGTH_LONG).show();
                }
            }
        });

        shareTextTV = findViewById(R.id.textViewshareGenerate);
        shareTextTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MainActivity.barcodeSelectFromGallery.equalsIgnoreCase("")){
                    Toast.makeText(getApplicationContext(),"Unable to read code",Toast.LENGTH_SHORT).show();
                }else {
                    // Opens a share chooser with the decoded text as the plain-text body.
                    shareText(MainActivity.barcodeSelectFromGallery);
                }
            }
        });
        shareTextIV = findViewById(R.id.imageViewshareGenerate);
        shareTextIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check as the share label, so the icon and label stay in step.
                if(MainActivity.barcodeSelectFromGallery.equalsIgnoreCase("")){
                    Toast.makeText(getApplicationContext(),"Unable to read code",Toast.LENGTH_SHORT).show();
                }else {
                    shareText(MainActivity.barcodeSelectFromGallery);
                }
            }
        });

        webSearchIV = findViewById(R.id.imageViewshareimageGenerate);
        webSearchTV = findViewById(R.id.textViewshareimageGenerate);
        webSearchIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MainActivity.barcodeSelectFromGallery.equalsIgnoreCase("")){
                    Toast.makeText(getApplicationContext(),"Unable to read code",Toast.LENGTH_SHORT).show();
                }else {
                    // Hands the raw decoded text to whichever app handles web searches. If none is
                    // installed, a toast says so.
                    Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                    intent.putExtra(SearchManager.QUERY, MainActivity.barcodeSelectFromGallery);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "No app found for web search!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        webSearchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the web-search icon handler, including the toast shown when no app
                // handles ACTION_WEB_SEARCH.
                if(MainActivity.barcodeSelectFromGallery.equalsIgnoreCase("")){
                    Toast.makeText(getApplicationContext(),"Unable to read code",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                    intent.putExtra(SearchManager.QUERY, MainActivity.barcodeSelectFromGallery);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "No app found for web search!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only handleGalleryBackWidgetsVisibility and leaves nextScanFlag as it is,
                // unlike onBackPressed.
                MainActivity.handleGalleryBackWidgetsVisibility = false;
                finish();
            }
        });

        galleryImage  = findViewById(R.id.imageViewsfgimage);
        if(MainActivity.bmpSelectfromGallery != null){
            Log.d("ginotnull","ginotnull");
        }else {
            Log.d("giisnull","giisnull");
        }
        // Failure case: shows the message, reveals the close icon and centres the text. No history
        // row is written.
        if(MainActivity.barcodeSelectFromGallery.equalsIgnoreCase("")){
            barcodeText.setText("Unable to read code");
            closeIV.setVisibility(View.VISIBLE);
            barcodeText.setGravity(Gravity.CENTER);
        }else{
            barcodeText.setText(MainActivity.barcodeSelectFromGallery);
            // Only the first creation stores the history row; a recreation (savedInstanceState
            // set) shows the same result again.
            ArrayList<BarcodeDao> barcodeList = new ArrayList<BarcodeDao>();
            // Builds the single row passed to addBarcode. The text is the decoded string, the time
            // is the current clock, the mode tag written by this screen is "G", and the quick name
            // is empty.
            BarcodeDao barcode= new BarcodeDao();
                barcode.setBarcode(MainActivity.barcodeSelectFromGallery);
                // Timestamp.toString gives the form yyyy-mm-dd hh:mm:ss.fffffffff, so the time is
                // stored as text in that layout.
                barcode.setBarcode_time(new Timestamp(System.currentTimeMillis()).toString());
                barcode.setBarcode_mode("G");
                barcode.setQuick_name("");
            Log.d("dao=",MainActivity.barcodeSelectFromGallery+" | new Timestamp(System.currentTimeMillis()).toString()");
            barcodeList.add(barcode);

            if (savedInstanceState == null) {
                dbHelper.addBarcode(barcodeList);
            }
        }

        // The bitmap is shown whether or not decoding worked. A null bitmap leaves the view
        // without an image.
        galleryImage.setImageBitmap(MainActivity.bmpSelectfromGallery);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_scan_image_from_gallery, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Both flags are set before super.onBackPressed(), which finishes the activity.
        MainActivity.nextScanFlag = true;
        MainActivity.handleGalleryBackWidgetsVisibility = false;
        super.onBackPressed();
    }

    @SuppressWarnings("deprecation")
    public void setClipboard(Context context, String text) {
        // Below Honeycomb (API 11) only the older android.text.ClipboardManager exists. From API
        // 11 on, the text is wrapped in a plain-text ClipData and set as the primary clip.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    public  void shareText(String bartext){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Scanned Text");
        shareIntent.putExtra(Intent.EXTRA_TEXT, bartext);
        // Wrapping the intent in a chooser makes the user pick a target each time, titled "Share
        // via".
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }
}

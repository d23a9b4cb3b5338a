/*
 * Shows one scanned text in a bottom sheet, together with the time the view was built, and offers
 * copy, web search and share. Each action has both an icon and a label, and the two run the same
 * code. The text comes from the constructor or is restored from the arguments bundle in onCreate,
 * before onCreateView uses it. onCreateView can mark the text as already scanned by asking
 * DatabaseHelper for a mode "N" row, and it caps the text area's height once through a layout
 * listener. Closing the sheet dismisses it and then sets MainActivity.nextScanFlag to true.
 */
package scanner.qr.barcode.inext.qrbarcodescanandgenerator;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.ClipboardManager;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Date;

/**
 * The lint check is silenced because the scanned text arrives through the constructor, which also
 * keeps it in the arguments bundle, so that a sheet rebuilt by the system shows it again.
 */
@SuppressLint("ValidFragment")
public class BottomSheetFragment  extends BottomSheetDialogFragment
{

    private OnFragmentInteractionListener mListener;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_TEXT = "barcodeText";
    /**
     * mParam1 and mParam2 get values only when the arguments bundle carries "param1" and "param2",
     * as newInstance sets them.
     */
    private String mParam1;
    private String mParam2;
    TextView content;
    TextView time;
    ImageView ivcopy,ivwebsearch,ivshare,ivclose;
    TextView copy,websearch,share,scannedStatus;
    /**
     * Stays true until the layout listener has applied the height cap. Global layout fires many
     * times, so this flag keeps the cap from being applied more than once.
     */
    boolean changeHeight = true ;
    /**
     * Starts empty, so a sheet built with the no-arg constructor shows "" unless its arguments
     * carry ARG_TEXT.
     */
    String barcodeText = "";
    /**
     * Holds the text area's last measured height, converted to dp by pxToDp.
     */
    int textheight = 0;
    File fSave,fshare;

    DatabaseHelper dbHelper;
    /**
     * text is what the sheet shows, copies, searches and shares.
     */
    public BottomSheetFragment(String text)
    {
        barcodeText = text;
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, text);
        setArguments(args);
    }

    public BottomSheetFragment()
    {
    }


    public static BottomSheetFragment newInstance(String param1, String param2) {
        // The "" text is dropped when the arguments are replaced below. The new bundle has no
        // ARG_TEXT, so onCreate keeps barcodeText as "".
        BottomSheetFragment fragment = new BottomSheetFragment("");
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // The default argument keeps the constructor's value when the key is absent. After the
            // system rebuilds the sheet through the no-arg constructor, this line restores the
            // text from the saved bundle.
            barcodeText = getArguments().getString(ARG_TEXT, barcodeText);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A new helper is made on every view creation, and here it is used only for the
        // already-scanned check.
        dbHelper = new DatabaseHelper(getActivity());
        View v = inflater.inflate(R.layout.custom_dialog_normal_scan_arrow,container,false);

        content = v.findViewById(R.id.textViewbarcodetext);
        time = v.findViewById(R.id.textViewTime);
        copy = v.findViewById(R.id.textViewcopyGenerate);
        websearch = v.findViewById(R.id.textViewshareimageGenerate);
        share = v.findViewById(R.id.textViewshareGenerate);
        scannedStatus = v.findViewById(R.id.textViewscanstatusnormal);
        content.setMovementMethod(new ScrollingMovementMethod());
        content.setText(barcodeText);

        // A missing setting reads as "", so the warning stays off. Because of &&, the database is
        // queried only when the setting equals "true", ignoring case.
        if(MainActivity.settings.getString("stringWarnNormal","").equalsIgnoreCase("true") && dbHelper.checkBarcode(barcodeText,"N"))
        {
            scannedStatus.setText("Already Scanned Earlier!");
            scannedStatus.setTextColor(Color.GREEN);
        }

        // cap the text area at 180dp once its content grows past 170dp
        final ViewTreeObserver observer = content.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                int height = content.getMeasuredHeight();
                // Example: with xdpi 320, a measured height of 400 px gives 200 dp, which passes
                // the 170 test below.
                textheight = pxToDp(height);
                if (textheight > 170 && changeHeight == true )
                {
                    changeHeight = false ;
                    Log.d("inside if", "inside if" +  textheight);
                    final float scale = getResources().getDisplayMetrics().density;
                            // Converts 180 dp to px, adding 0.5 so the int cast rounds. At density
                            // 2.0 this gives 360.5, which becomes 360 px.
                            content.getLayoutParams().height = (int) (180 * scale + 0.5f);

                    Log.d("inside if end", "inside if end" + (int) (180 * scale + 0.5f));
                }
            }
        });

        // Shows the time this view was built, in Date.toString format, not a time stored with the
        // scan.
        time.setText(new Date().toString());

        ivclose = v.findViewById(R.id.imageViewclose);

        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 dismiss();
                // The flag is set after dismiss, so it is raised only by the close icon, not by
                // other ways of leaving the sheet.
                MainActivity.nextScanFlag = true ;
            }
        });

        ivcopy = v.findViewById(R.id.imageViewcopyGenerate);

        ivcopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Copies the text, vibrates for 80 ms as feedback and confirms with a toast.
                setClipboard(getContext(),barcodeText);
                Vibrator vibe = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(80);
                Toast.makeText(getContext(), "Text Copied!", Toast.LENGTH_LONG).show();
            }
        });

        // The label repeats the icon's copy action exactly.
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClipboard(getContext(),barcodeText);
                Vibrator vibe = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(80);
                Toast.makeText(getContext(), "Text Copied!", Toast.LENGTH_LONG).show();
            }
        });

        ivwebsearch = v.findViewById(R.id.imageViewshareimageGenerate);

        ivwebsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // Any exception, such as ActivityNotFoundException when no app handles web
                // search, is told with a toast.
                try
                {
                    // The query extra carries the raw scanned text, and whichever app handles
                    // ACTION_WEB_SEARCH decides how to search it.
                    Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                    intent.putExtra(SearchManager.QUERY, barcodeText);
                    getActivity().startActivity(intent);


                } catch (Exception e) {
                    Toast.makeText(getContext(), "No app found for web search!", Toast.LENGTH_LONG).show();
                }

            }
        });

        // The label repeats the icon's web search, including the toast when the launch throws.
        websearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                try
                {
                    Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                    intent.putExtra(SearchManager.QUERY, barcodeText);
                    getActivity().startActivity(intent);


                } catch (Exception e) {
                    Toast.makeText(getContext(), "No app found for web search!", Toast.LENGTH_LONG).show();
                }

            }
        });

        ivshare = v.findViewById(R.id.imageViewshareGenerate);

        ivshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareText(barcodeText);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareText(barcodeText);
            }
        });

        return v;
    }

    /**
     * Sends the text as plain text with the fixed subject "Scanned Text". The chooser makes the
     * user pick the target app each time.
     */
    public void shareText(String bartext)
    {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Scanned Text");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, bartext);
        startActivity(Intent.createChooser(shareIntent, "Share via"));

    }

    /**
     * Divides by xdpi/160 instead of the density value. Example: xdpi 480 gives a factor of 3, so
     * 540 px becomes 180 dp. Math.round rounds the float result to the nearest int.
     */
    public int pxToDp(int px) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Forwards uri only when a listener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public void setClipboard(Context context, String text) {
        // Below HONEYCOMB (API 11) only the older text ClipboardManager exists. Newer versions
        // store a ClipData with the label "Copied Text".
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
    }

}

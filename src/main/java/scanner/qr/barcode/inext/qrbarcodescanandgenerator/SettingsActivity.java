/*
 * Settings screen that keeps seven on/off options in the app's default SharedPreferences, stored
 * as the strings "true" and "false". It also offers actions to reset the options, wipe scan
 * history, open AboutUs and share the app's store link. onCreate first sets each Switch from its
 * stored string and only then attaches a listener that writes the new string back with commit. The
 * editor that those listeners and resetSettings use is created later in the same onCreate. That
 * order works because the listeners run only on toggles after setup ends. History deletion goes
 * through the static MainActivity.dbHelper after a confirmation dialog.
 */
package scanner.qr.barcode.inext.qrbarcodescanandgenerator;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Each Switch mirrors exactly one preference key, read in onCreate and written by its own
     * listener.
     */
    Switch beepNormal, beepQuick, weblinkNormal, warnToggleNormal, warnCurrent, warnEarlier,askNextQuick;
    SharedPreferences settings;
    /**
     * A single editor is shared by every listener and by resetSettings. It is assigned in onCreate
     * after the switches are wired.
     */
    SharedPreferences.Editor editor;
    TextView about,resetAll,deleteAll,shareapplink;
    ImageView aboutIV,resetAllIv,deleteAllIV,shareAppIv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // The default preferences file holds these keys under the application context, not under a
        // file private to this activity.
        settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        beepNormal = findViewById(R.id.beeptogglenormalscan);
        // A missing key reads as "", which counts as off, the same as "false". Any other value
        // counts as on, including "TRUE" since the comparison ignores case.
        String beepEnableNormal = settings.getString("beepEnableNormal", "");
        // setChecked runs before the listener is attached, so loading the stored state does not
        // write it back.
        if (beepEnableNormal.equalsIgnoreCase("") || beepEnableNormal.equalsIgnoreCase("false")) {
            beepNormal.setChecked(false);
        } else {
            beepNormal.setChecked(true);
        }
        beepNormal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // commit writes to storage synchronously before returning, so the new value is
                    // saved as soon as the switch moves.
                    editor.putString("beepEnableNormal", "true");
                    editor.commit();
                } else {
                    editor.putString("beepEnableNormal", "false");
                    editor.commit();
                }
            }
        });
        weblinkNormal = findViewById(R.id.weblinktogglenomal);
        // The key openWebBrowserNormal uses the same empty-or-"false" means off rule as the beep
        // switch.
        String webOpenNormal = settings.getString("openWebBrowserNormal", "");
        if (webOpenNormal.equalsIgnoreCase("") || webOpenNormal.equalsIgnoreCase("false")) {
            weblinkNormal.setChecked(false);
        } else {
            weblinkNormal.setChecked(true);
        }
        weblinkNormal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putString("openWebBrowserNormal", "true");
                    editor.commit();
                } else {
                    editor.putString("openWebBrowserNormal", "false");
                    editor.commit();
                }
            }
        });
        warnToggleNormal = findViewById(R.id.warnalreadyexistnormal);
        // The stored key is stringWarnNormal, which differs from the Switch field name.
        String stringWarn = settings.getString("stringWarnNormal", "");
        if (stringWarn.equalsIgnoreCase("") || stringWarn.equalsIgnoreCase("false")) {
            warnToggleNormal.setChecked(false);
        } else {
            warnToggleNormal.setChecked(true);
        }
        warnToggleNormal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putString("stringWarnNormal", "true");
                    editor.commit();
                } else {
                    editor.putString("stringWarnNormal", "false");
                    editor.commit();
                }
            }
        });
        beepQuick = findViewById(R.id.beeptogglequickscan);
        String beepEnableQuick = settings.getString("beepEnableQuick", "");
        if (beepEnableQuick.equalsIgnoreCase("") || beepEnableQuick.equalsIgnoreCase("false")) {
            beepQuick.setChecked(false);
        } else {
            beepQuick.setChecked(true);
        }
        beepQuick.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putString("beepEnableQuick", "true");
                    editor.commit();
                } else {
                    editor.putString("beepEnableQuick", "false");
                    editor.commit();
                }
            }
        });
        warnCurrent = findViewById(R.id.warnrepeatscanquicks);
        // The quick-scan warning options use the keys warnCurrentQuick and warnEarlierQuick, with
        // the same string rule.
        String stringWarnCurrentQuick = settings.getString("warnCurrentQuick", "");
        if (stringWarnCurrentQuick.equalsIgnoreCase("") || stringWarnCurrentQuick.equalsIgnoreCase("false")) {
            warnCurrent.setChecked(false);
        } else {
            warnCurrent.setChecked(true);
        }
        warnCurrent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putString("warnCurrentQuick", "true");
                    editor.commit();
                } else {
                    editor.putString("warnCurrentQuick", "false");
                    editor.commit();
                }
            }
        });
        warnEarlier = findViewById(R.id.switchearlierquick);
        String stringWarnEarlierQuick = settings.getString("warnEarlierQuick", "");
        if (stringWarnEarlierQuick.equalsIgnoreCase("") || stringWarnEarlierQuick.equalsIgnoreCase("false")) {
            warnEarlier.setChecked(false);
        } else {
            warnEarlier.setChecked(true);
        }
        warnEarlier.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putString("warnEarlierQuick", "true");
                    editor.commit();
                } else {
                    editor.putString("warnEarlierQuick", "false");
                    editor.commit();
                }
            }
        });
        askNextQuick = findViewById(R.id.switchasknextquick);
        // The askNextQuick switch and key share one name and follow the same read and write
        // pattern.
        String stringAskNextQuick = settings.getString("askNextQuick", "");
        if (stringAskNextQuick.equalsIgnoreCase("") || stringAskNextQuick.equalsIgnoreCase("false")) {
            askNextQuick.setChecked(false);
        } else {
            askNextQuick.setChecked(true);
        }
        askNextQuick.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putString("askNextQuick", "true");
                    editor.commit();
                } else {
                    editor.putString("askNextQuick", "false");
                    editor.commit();
                }
            }
        });

        about=findViewById(R.id.textViewAbout);
        aboutIV=findViewById(R.id.imageViewaboutUs);
        // The icon and the label both open AboutUs.
        aboutIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent aboutIntent=new Intent(SettingsActivity.this,AboutUs.class);
                startActivity(aboutIntent);
            }
        });
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent aboutIntent=new Intent(SettingsActivity.this,AboutUs.class);
                startActivity(aboutIntent);
            }
        });
        // Assigned here, before any handler that can call resetSettings, and before any user
        // toggle can reach the switch listeners.
        editor = settings.edit();
        resetAll=findViewById(R.id.textViewresetsettings);
        resetAllIv=findViewById(R.id.imageViewresetsettings);
        resetAllIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and the label both run the same reset.
                resetSettings();
            }
        });
        resetAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSettings();
            }
        });
        deleteAll=findViewById(R.id.textViewdeleteAll);
        deleteAllIV=findViewById(R.id.imageViewdeleteAll);

        shareapplink=findViewById(R.id.textViewshareGenerate);
        shareAppIv=findViewById(R.id.imageViewshareGenerate);
        about=findViewById(R.id.textViewAbout);
        aboutIV=findViewById(R.id.imageViewaboutUs);
        deleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog cannot be cancelled, so back or an outside tap does not close it;
                // only Ok or Cancel does.
                final AlertDialog ad=new AlertDialog.Builder(SettingsActivity.this).create();
                ad.setCancelable(false);
                ad.setTitle("Alert!");
                ad.setMessage("Do you want to delete all your scanned history?");
                ad.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion uses the static helper owned by MainActivity, not one created
                        // on this screen, and the toast follows at once.
                        MainActivity.dbHelper.deleteAll();
                        Toast.makeText(getApplicationContext(),"Deleted Sucessfully",Toast.LENGTH_LONG).show();
                    }
                });
                ad.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel closes the dialog and leaves the history untouched.
                        ad.dismiss();
                    }
                });
                ad.show();
            }
        });
        deleteAllIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon builds the same confirmation dialog as the label.
                final AlertDialog ad=new AlertDialog.Builder(SettingsActivity.this).create();
                ad.setCancelable(false);
                ad.setTitle("Alert!");
                ad.setMessage("Do you want to delete all your scanned history?");
                ad.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.dbHelper.deleteAll();
                        Toast.makeText(getApplicationContext(),"Deleted Successfully",Toast.LENGTH_LONG).show();
                    }
                });
                ad.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ad.dismiss();
                    }
                });
                ad.show();
            }
        });
        // These lookups set the share views that the following listeners attach to.
        shareapplink=findViewById(R.id.textViewapplinkshare);
        shareAppIv=findViewById(R.id.imageViewapplinkshare);
        shareAppIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The installed package name completes the Play Store details link, so the shared
                // URL follows whatever application id the build uses.
                final String appPackageName = getPackageName();
                try {
                    shareText("https://play.google.com/store/apps/details?id=" + appPackageName);
                } catch (ActivityNotFoundException anfe) {
                }
            }
        });
        shareapplink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName();
                try {
                    // Shares through the same chooser as the icon.
                    shareText("https://play.google.com/store/apps/details?id=" + appPackageName);
                } catch (ActivityNotFoundException anfe) {
                }

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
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
        super.onBackPressed();
    }

    /**
     * Restores these defaults: both beep options on, open web browser on, normal-scan warning off,
     * current-scan warning on, earlier-scan warning off. A setChecked that changes a switch also
     * fires its listener, which writes the same value. The explicit put and commit also cover
     * switches that were already in the target state. askNextQuick is not part of this reset.
     */
    public void resetSettings(){
        beepNormal.setChecked(true);
        editor.putString("beepEnableNormal", "true");
        editor.commit();
        weblinkNormal.setChecked(true);editor.putString("openWebBrowserNormal", "true");
        editor.commit();
        warnToggleNormal.setChecked(false);
        editor.putString("stringWarnNormal", "false");
        editor.commit();
        beepQuick.setChecked(true);

            editor.putString("beepEnableQuick", "true");
            editor.commit();

        warnCurrent.setChecked(true);
        editor.putString("warnCurrentQuick", "true");
        editor.commit();
        warnEarlier.setChecked(false);
        editor.putString("warnEarlierQuick", "false");
        editor.commit();
    }

    /**
     * Sends the link as plain text with the app title as subject, through a chooser titled "Share
     * via".
     */
    public  void shareText(String applink){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "QR-Barcode Scanner & Generator");
        shareIntent.putExtra(Intent.EXTRA_TEXT, applink);
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }
}

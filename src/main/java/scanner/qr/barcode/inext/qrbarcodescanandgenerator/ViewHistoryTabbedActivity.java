package scanner.qr.barcode.inext.qrbarcodescanandgenerator;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

/**
 * Hosts the two history lists as tabs, each tab running its own activity through TabActivity.
 */
public class ViewHistoryTabbedActivity extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_history_tabbed);
        TabHost tabHost = getTabHost();
        // ARGB colour: alpha 0x77 is 119 of 255, roughly 47% opaque black behind the tabs.
        tabHost.setBackgroundColor(Color.parseColor("#77000000"));

        Intent intentQuickScan = new Intent().setClass(this, QuickScanHistoryTab.class);
        TabSpec tabSpecQuickScan = tabHost
                .newTabSpec("QuickScan")
                .setIndicator("Quick Scan")
                .setContent(intentQuickScan);

        Intent intentNormalScan = new Intent().setClass(this, NormalScanTabActivity.class);
        TabSpec tabSpecNormalScan = tabHost
                .newTabSpec("Normal Scan")
                .setIndicator("Normal Scan")
                .setContent(intentNormalScan);
        // The order of addTab sets the indices: Quick Scan is tab 0 and Normal Scan is tab 1, so
        // setCurrentTab(0) opens Quick Scan.
        tabHost.addTab(tabSpecQuickScan);
        tabHost.addTab(tabSpecNormalScan);
        tabHost.setCurrentTab(0);
        for(int i=0;i<tabHost.getTabWidget().getTabCount();i++)
        {
            // Relies on the default indicator built by setIndicator(CharSequence), which contains
            // a TextView with id android.R.id.title. A custom indicator view without that id would
            // make tv null.
            TextView tv = tabHost.getTabWidget().getChildTabViewAt(i).findViewById(android.R.id.title);
            tv.setTextColor(Color.WHITE); // white title text on every tab
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_view_history_tabbed, menu);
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
}

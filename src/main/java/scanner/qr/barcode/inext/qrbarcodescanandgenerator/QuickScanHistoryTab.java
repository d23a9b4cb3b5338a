package scanner.qr.barcode.inext.qrbarcodescanandgenerator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * History tab of the saved quick scan albums, one row an album with its name and time. A tap opens
 * the album; a long press deletes it after a confirmation, as in NormalScanTabActivity.
 */
public class QuickScanHistoryTab extends NormalScanTabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(QuickScanHistoryTab.this, ViewSaveQuickScan.class);
                i.putExtra("AlbumName", barcodeList.get(position).getQuick_name());
                startActivity(i);
            }
        });
    }

    /**
     * Only the first row of each album is marked, so this gives one row an album.
     */
    @Override
    ArrayList<BarcodeDao> loadHistory() {
        return dbHelper.getAllQuickScanName();
    }

    @Override
    String rowText(BarcodeDao barcode) {
        return barcode.getQuick_name() + "\n" + barcode.getBarcode_time();
    }

    @Override
    void delete(BarcodeDao barcode) {
        dbHelper.deleteQuickScan(barcode.getQuick_name(), barcode.getBarcode_time());
    }
}

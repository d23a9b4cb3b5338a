/*
 * Lists stored scans from DatabaseHelper in a ListView and deletes one after a long press and a
 * confirmation. showHistory reloads barcodeList and builds a new adapter from it in the same pass,
 * so a list position is also an index into barcodeList. loadHistory, rowText and delete are the
 * three hooks QuickScanHistoryTab overrides. onCreate, the dialog and showHistory stay shared.
 */
package scanner.qr.barcode.inext.qrbarcodescanandgenerator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * History tab of the normal and gallery scans, each with its time. A long press deletes a scan
 * after a confirmation. QuickScanHistoryTab lists the saved albums the same way.
 */
public class NormalScanTabActivity extends Activity {

    ListView historyList;
    DatabaseHelper dbHelper;
    /**
     * The rows shown, in the list's order.
     */
    ArrayList<BarcodeDao> barcodeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_list);

        // dbHelper must exist before showHistory, because loadHistory reads through it.
        dbHelper = new DatabaseHelper(this);
        historyList = findViewById(R.id.listViewHistory);
        showHistory();
        historyList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final AlertDialog ad = new AlertDialog.Builder(NormalScanTabActivity.this).create();
                // Not cancelable, so the dialog ends only through Ok or Cancel.
                ad.setCancelable(false);
                ad.setTitle("Alert!");
                ad.setMessage("Do you want to delete it from your history?");
                ad.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position is the pressed row's index. It still holds here because
                        // barcodeList is replaced only by showHistory, which runs after the
                        // delete.
                        delete(barcodeList.get(position));
                        // Reloading drops the deleted row from both the list and barcodeList;
                        // without it, later positions would point at stale entries.
                        showHistory();
                    }
                });
                ad.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ad.dismiss();
                    }
                });
                ad.show();
                return true;
            }
        });
    }

    /**
     * Mode "N" with no album gives every "G" and "N" row.
     */
    ArrayList<BarcodeDao> loadHistory() {
        return dbHelper.getAllBarcode("N", "");
    }

    String rowText(BarcodeDao barcode) {
        // The code on the first line and its time on the second, as HistoryTest expects.
        return barcode.getBarcode() + "\n" + barcode.getBarcode_time();
    }

    void delete(BarcodeDao barcode) {
        // The row is named to the database by its code text, time and mode together.
        dbHelper.deleteBarcode(barcode.getBarcode(), barcode.getBarcode_time(), barcode.getBarcode_mode());
    }

    void showHistory() {
        barcodeList = loadHistory();
        ArrayList<String> rows = new ArrayList<>();
        for (BarcodeDao barcode : barcodeList) {
            rows.add(rowText(barcode));
        }
        historyList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}

package scanner.qr.barcode.inext.qrbarcodescanandgenerator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows a saved quick scan album, named by the extra "AlbumName": its name, then each of its codes
 * with its scan time.
 */
public class ViewSaveQuickScan extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_save_quick_scan);

        String albumName = getIntent().getStringExtra("AlbumName");
        ((TextView) findViewById(R.id.textViewAlbumName)).setText(albumName);

        ArrayList<String> rows = new ArrayList<>();
        for (BarcodeDao barcode : new DatabaseHelper(this).getAllBarcode("Q", albumName)) {
            rows.add(barcode.getBarcode() + "\n" + barcode.getBarcode_time());
        }
        ListView albumList = findViewById(R.id.listViewAlbum);
        albumList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}

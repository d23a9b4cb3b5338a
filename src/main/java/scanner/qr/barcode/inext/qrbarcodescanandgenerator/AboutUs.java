package scanner.qr.barcode.inext.qrbarcodescanandgenerator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Says what the app is and does, from its layout.
 */
public class AboutUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }
}

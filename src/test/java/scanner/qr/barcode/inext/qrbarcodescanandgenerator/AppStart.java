package scanner.qr.barcode.inext.qrbarcodescanandgenerator;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as Android does (MainActivity from the launcher intent, camera
 * permission granted) and prints the text its first screen shows: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity main = AppHost.launch(Manifest.permission.CAMERA).get();
        System.out.println("Started " + main.getTitle() + "; the screen shows:");
        print(main.getWindow().getDecorView());
    }

    private void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

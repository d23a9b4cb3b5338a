/*
 * Seeds the database through AppHost.store, opens History from the menu, and builds the activity
 * for the given tab tag from that tab's content intent. The Normal Scan tab must list the N and G
 * rows, and the QuickScan tab one row per album. Both tabs delete a row through the long-press
 * dialog's Ok button.
 */
package scanner.qr.barcode.inext.qrbarcodescanandgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Menu, then History; the tab's activity started from its tab's intent.
     */
    private ListView openTab(String tag) throws Exception {
        MainActivity main = AppHost.launch(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).get();
        // Each store call is its own batch, and a row's time string comes from its index in that
        // batch. Every batch's first row therefore gets the same time, which is why all the listed
        // rows show one time.
        AppHost.store("N", "", "Milk");
        AppHost.store("G", "", "Bread");
        // Pantry gets two rows and Cellar one, so the quick tab must merge Pantry into a single
        // row.
        AppHost.store("Q", "Pantry", "Rice", "Beans");
        AppHost.store("Q", "Cellar", "Wine");
        main.findViewById(R.id.arrowButton).performClick();
        main.findViewById(R.id.textViewHistory).performClick();
        ViewHistoryTabbedActivity history = Robolectric.buildActivity(ViewHistoryTabbedActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Intent tab = shadowOf(shadowOf(history.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
        Activity list = Robolectric.buildActivity(Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab).setup().get();
        return list.findViewById(R.id.listViewHistory);
    }

    private static void deleteThroughDialog(ListView list, int position) {
        // The listener is called directly; NormalScanTabActivity's listener uses only the
        // position, so a null view is enough.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Alert!", shadowOf(ask).getTitle().toString());
        AppHost.press(ask, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void theNormalTabListsNormalAndGalleryScansAndDeletesOne() throws Exception {
        ListView list = openTab("Normal Scan");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Milk\n2026-12-10 09:00:00.0", list.getAdapter().getItem(0));
        assertEquals("Bread\n2026-12-10 09:00:00.0", list.getAdapter().getItem(1));

        deleteThroughDialog(list, 0);
        // list.getAdapter() is read again because showHistory sets a new adapter after the delete.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Bread", MainActivity.dbHelper.getAllBarcode("N", "").get(0).getBarcode());
    }

    @Test
    public void theQuickTabListsAlbumsOpensOneAndDeletesOne() throws Exception {
        ListView list = openTab("QuickScan");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Pantry\n2026-12-10 09:00:00.0", list.getAdapter().getItem(0));

        // Position 0 is Pantry, whose name must travel with the intent to ViewSaveQuickScan.
        list.performItemClick(null, 0, 0);
        Intent album = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(ViewSaveQuickScan.class.getName(), album.getComponent().getClassName());
        assertEquals("Pantry", album.getStringExtra("AlbumName"));

        deleteThroughDialog(list, 1);
        assertEquals(1, list.getAdapter().getCount());
        // Deleting Cellar leaves both Pantry rows, so deletion reaches only the named album.
        assertTrue(MainActivity.dbHelper.getAllBarcode("Q", "Cellar").isEmpty());
        assertEquals(2, MainActivity.dbHelper.getAllBarcode("Q", "Pantry").size());
    }
}

/*
 * Holds one stored scan as four Strings: its text, mode code, quick-scan name and time.
 * DatabaseHelper reads these fields when inserting rows and fills them from query results.
 */
package scanner.qr.barcode.inext.qrbarcodescanandgenerator;

public class  BarcodeDao {
    /**
     * Holds a mode code, which DatabaseHelper compares against "G", "N" or "Q".
     */
    private String barcode_mode;
    private String quick_name;
    private String barcode;
    private String barcode_time;

    public String getBarcode_mode() {
        return barcode_mode;
    }

    public void setBarcode_mode(String barcode_mode) {
        this.barcode_mode = barcode_mode;
    }

    public String getQuick_name() {
        return quick_name;
    }

    public void setQuick_name(String quick_name) {
        this.quick_name = quick_name;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getBarcode_time() {
        return barcode_time;
    }

    public void setBarcode_time(String barcode_time) {
        this.barcode_time = barcode_time;
    }
}

/*
 * Stores scans in one SQLite table of five TEXT columns with no key, so the same text can appear
 * in many rows. Each method opens the database, runs a single insert, query or delete, and closes
 * it before returning. Every row carries a mode code. A read with mode "Q" and a non-empty name
 * filters by quick-scan name, while any other read returns only mode G and N rows. A batch insert
 * writes the batch name into quickUniqueName on its first row only, so getAllQuickScanName finds
 * one row per named batch.
 */
package scanner.qr.barcode.inext.qrbarcodescanandgenerator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "BarCodeManager.db";

    /**
     * Raising this value runs onUpgrade, which drops the table and every stored scan with it.
     */
    private static final int DATABASE_VERSION = 1;

    // table name
    private static final String TABLE_BARCODE = "Barcode";

    // column names
    private static final String COLUMN_BARCODE = "code_text";
    private static final String COLUMN_SCAN_TIME = "scan_time";
    private static final String COLUMN_SCAN_MODE = "scan_mode";
    private static final String COLUMN_QUICK_NAME = "quickName";
    /**
     * This column is non-empty only on the first row of a named batch inserted by addBarcode.
     */
    private static final String COLUMN_QUICK_UNIQUE_NAME = "quickUniqueName";

    // create table sql query
    private String CREATE_BARCODE_TABLE = "CREATE TABLE " + TABLE_BARCODE + "("
            + COLUMN_BARCODE + " TEXT ,"
           + COLUMN_SCAN_TIME + " TEXT , "
            + COLUMN_SCAN_MODE + " TEXT , "
            + COLUMN_QUICK_NAME + " TEXT , "
            + COLUMN_QUICK_UNIQUE_NAME + " TEXT "
            + ")";


    // drop table sql query
    private String DROP_BARCODE_TABLE = "DROP TABLE IF EXISTS " + TABLE_BARCODE;

    public DatabaseHelper(Context context) {
        // The database file is opened, or created through onCreate, lazily on the first
        // getWritableDatabase or getReadableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs only when the database file does not exist yet.
        db.execSQL(CREATE_BARCODE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        //Drop Barcode Table if exist
        db.execSQL(DROP_BARCODE_TABLE);

        // Create tables again
        onCreate(db);

    }

    public void addBarcode(ArrayList<BarcodeDao> barcodedataList)
    {
        // The database is opened before the null and empty check, so an empty list still opens and
        // closes it without inserting anything.
        SQLiteDatabase db = this.getWritableDatabase();
        if(barcodedataList != null && barcodedataList.size() > 0 )
        {
            String QuickUniqueName = "" ;
            // The first item's name decides the batch name, so that item's quick name must not be
            // null. A blank or all-space name leaves the batch unnamed.
            if(!barcodedataList.get(0).getQuick_name().trim().equalsIgnoreCase(""))
            {
                QuickUniqueName = barcodedataList.get(0).getQuick_name();
            }

            for(int i=0;i<barcodedataList.size();i++)
            {
                BarcodeDao barcodedata = barcodedataList.get(i);
                ContentValues values = new ContentValues();
                values.put(COLUMN_BARCODE,barcodedata.getBarcode());
                values.put(COLUMN_SCAN_TIME,barcodedata.getBarcode_time());
                values.put(COLUMN_SCAN_MODE,barcodedata.getBarcode_mode());
                values.put(COLUMN_QUICK_NAME,barcodedata.getQuick_name());
                values.put(COLUMN_QUICK_UNIQUE_NAME,QuickUniqueName);
                // Cleared after the first row. Example: three items named "Shelf" store "Shelf",
                // "", "" in quickUniqueName.
                QuickUniqueName = "";
                db.insert(TABLE_BARCODE, null, values);
            }

        }

        db.close();
    }


    /**
     * Only mode "Q" with a non-empty albumName binds both values. Any other call, such as ("Q",
     * "") or ("N", "x"), returns all G and N rows and ignores albumName. Both arguments must be
     * non-null.
     */
    public ArrayList<BarcodeDao> getAllBarcode(String mode,String albumName)
    {
        ArrayList<BarcodeDao> barcodeList = new ArrayList<BarcodeDao>();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = " SELECT * FROM Barcode ";
        String[] queryArgs = null;

        if(mode.equalsIgnoreCase("Q") && !albumName.equalsIgnoreCase("")) {
            query  += " Where scan_mode= ? and quickName= ?";
            queryArgs = new String[] { mode , albumName };

        }
        else
        {
            query += " Where scan_mode in ('G','N') ";
        }

        // queryArgs stays null on the G/N branch because that query has no placeholders.
        Cursor cursor = db.rawQuery(query, queryArgs);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {

                Log.d("value are","=="+cursor.getString(cursor.getColumnIndex(COLUMN_BARCODE)));
                BarcodeDao barcode = new BarcodeDao();
                barcode.setBarcode(cursor.getString(cursor.getColumnIndex(COLUMN_BARCODE)));
                barcode.setBarcode_time(cursor.getString(cursor.getColumnIndex(COLUMN_SCAN_TIME)));
                barcode.setBarcode_mode(cursor.getString(cursor.getColumnIndex(COLUMN_SCAN_MODE)));
                barcode.setQuick_name(cursor.getString(cursor.getColumnIndex(COLUMN_QUICK_NAME)));
                barcodeList.add(barcode);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return barcodeList;
    }

    public ArrayList<BarcodeDao> getAllQuickScanName()
    {
        ArrayList<BarcodeDao> barcodeList = new ArrayList<BarcodeDao>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Matches only batch-head rows, because addBarcode sets quickUniqueName on the first row
        // of a named batch.
        String query = " SELECT * FROM Barcode where quickUniqueName <> '' ";

        Cursor cursor = db.rawQuery(query, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Log.d("value are","=="+cursor.getString(cursor.getColumnIndex(COLUMN_BARCODE)));
                BarcodeDao barcode = new BarcodeDao();
                barcode.setBarcode(cursor.getString(cursor.getColumnIndex(COLUMN_BARCODE)));
                barcode.setBarcode_time(cursor.getString(cursor.getColumnIndex(COLUMN_SCAN_TIME)));
                barcode.setBarcode_mode(cursor.getString(cursor.getColumnIndex(COLUMN_SCAN_MODE)));
                barcode.setQuick_name(cursor.getString(cursor.getColumnIndex(COLUMN_QUICK_NAME)));
                barcodeList.add(barcode);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return barcodeList;
    }

    /**
     * Removes every row matching all three values exactly, so duplicate rows with the same text,
     * time and mode go together.
     */
    public void deleteBarcode(String barcode,String time,String mode)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_BARCODE, COLUMN_BARCODE + " = ? and " + COLUMN_SCAN_TIME +" = ? and " + COLUMN_SCAN_MODE +" = ? ",
                new String[] { barcode , time , mode });
        db.close();
    }

    public void deleteAll() {

        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row in the table.
        db.delete(TABLE_BARCODE, null,
                null);
        db.close();
    }
    /**
     * Removes every mode "Q" row with this quick name, which means the whole batch, not only its
     * first row.
     */
    public void deleteQuickScan(String quickName,String time) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_BARCODE, COLUMN_QUICK_NAME + " = ?  and " + COLUMN_SCAN_MODE +" = ? ",
                new String[] { quickName , "Q" });
        db.close();
    }

    /**
     * An empty mode skips the mode filter. Example: ("abc", "N") checks code_text = ? AND
     * scan_mode = ? with {"abc", "N"}, while ("abc", "") checks the text alone.
     */
    public boolean checkBarcode(String barcode,String mode)
    {

        // array of columns to fetch
        String[] columns = {
                COLUMN_BARCODE
        };
        SQLiteDatabase db = this.getReadableDatabase();

        // selection criteria
        String selection = COLUMN_BARCODE + " = ? ";

        if(!"".equalsIgnoreCase(mode))
        {
            selection += " AND " + COLUMN_SCAN_MODE + " = ? ";
        }

        // selection arguments
        String[] selectionArgs = "".equalsIgnoreCase(mode) ? new String[] { barcode } : new String[] { barcode,mode };

        // query barcode table with conditions
        Cursor cursor = db.query(TABLE_BARCODE, //Table to query
                columns,    //columns to return
                selection,  //columns for the WHERE clause
                selectionArgs,  //The values for the WHERE clause
                null,  //group the rows
                null,   //filter by row groups
                null); //The sort order


        // The count is read before the cursor and database are closed. Any count above zero means
        // the text exists.
        int cursorCount = cursor.getCount();

        cursor.close();
        db.close();
        if (cursorCount > 0) {
            return true;
        }

        return false;
    }

    /**
     * Checks quick names across all rows and modes, and returns true if any row has this name.
     */
    public boolean checkQuickName(String quickName)
    {

        // array of columns to fetch
        String[] columns = {
                COLUMN_QUICK_NAME
        };
        SQLiteDatabase db = this.getReadableDatabase();

        // selection criteria
        String selection = COLUMN_QUICK_NAME + " = ? ";

        // selection arguments
        String[] selectionArgs = {quickName };

        Cursor cursor = db.query(TABLE_BARCODE, //Table to query
                columns,    //columns to return
                selection,  //columns for the WHERE clause
                selectionArgs,  //The values for the WHERE clause
                null,  //group the rows
                null,   //filter by row groups
                null); //The sort order


        int cursorCount = cursor.getCount();

        cursor.close();
        db.close();
        if (cursorCount > 0) {
            return true;
        }

        return false;
    }
}

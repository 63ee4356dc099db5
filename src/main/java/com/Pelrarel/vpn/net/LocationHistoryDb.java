/*
 * Keeps a history of IP addresses in a SQLite table, each row holding an autoincrement id, the
 * address and the save time in milliseconds as text. open must be called first: it names the
 * database, builds the inner DatabaseHelper and stores the writable database every query method
 * uses, and close releases it through the helper. saveIpAddress inserts a row, then reads the rows
 * back through getHistory to trim the table.
 */
package com.Pelrarel.vpn.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationHistoryDb {


    public DatabaseHelper dbHelper;
    public SQLiteDatabase database;
    /**
     * dbName is null until open sets it, and DatabaseHelper reads it in its constructor.
     */
    public String dbName=null;
    public final Context context;
    private static final int DB_VERSION = 1;

    public static final String TABLE_NAME = "tbl_location_history";
    public static final String COLUMN_ID = "__id";
    public static final String COLUMN_IP_ADDRESS = "__ip_address";
    public static final String COLUMN_TIME = "__time";

    public LocationHistoryDb(Context context) {
        this.context = context;
    }

    public void saveIpAddress(String address){
        ContentValues values= new ContentValues();
        values.put(COLUMN_IP_ADDRESS,address);
        values.put(COLUMN_TIME,String.valueOf(System.currentTimeMillis()));
        // database is null before open, so this throws when open was not called.
        database.insert(TABLE_NAME,null,values);
        // getHistory returns rows newest first, so indexes 25 and above are the oldest; with 27
        // rows, the rows at indexes 25 and 26 are deleted by id.
        List<LocationHistoryItem> list=getHistory();
        // Keep only the 25 most recent entries.
        if (list.size()>25){
            for (int i=25; i< list.size();i++){
                if(list.get(i)!=null){
                    try {
                        database.execSQL("DELETE FROM " + TABLE_NAME + " WHERE " + COLUMN_ID + "=" + list.get(i).getId());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
        }
    }



    public void close() {
        dbHelper.close();
    }

    public List<LocationHistoryItem> getHistory(){
        List<LocationHistoryItem> list=new ArrayList<>();
        // Sorted by the time column descending, which is the order saveIpAddress relies on for
        // trimming.
        Cursor cursor= database.rawQuery("SELECT * FROM "+TABLE_NAME+" ORDER BY "+COLUMN_TIME+" DESC",null);
        if (cursor!=null){
            if (cursor.moveToFirst()) {
                do {
                    list.add(new LocationHistoryItem(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)),
                            cursor.getString(cursor.getColumnIndex(COLUMN_IP_ADDRESS)),
                            cursor.getString(cursor.getColumnIndex(COLUMN_TIME))));
                } while(cursor.moveToNext());
            }
            cursor.close();
        }
        return list;
    }

    public Cursor query(String tableName, String whereStr) {
        String where="";
        // whereStr is appended verbatim after where; null or empty selects the whole table.
        if(whereStr!=null&&!whereStr.equals(""))
        {
            where=" where "+whereStr;
        }
        Log.d("Data-----", "SELECT * FROM " + tableName+where );

        return this.database.rawQuery("SELECT * FROM " + tableName+where , null);
    }

    public Cursor queryWhereEquals(String tableName, String columnName, String value) {
        String where = columnName+"='"+value+"'";
        if(!columnName.equals("")) {
            // The value is bound as an argument rather than concatenated into the SQL.
            return this.database.rawQuery("SELECT * FROM " + tableName + " WHERE " + columnName + "=?",
                    new String[]{String.valueOf(value)});
        }

        return this.database.rawQuery("SELECT * FROM " + tableName + where, null);
    }

    public LocationHistoryDb open() throws SQLiteException {
        // The name must be set before the helper is constructed, since its constructor passes
        // dbName to SQLiteOpenHelper.
        this.dbName = "DB_ip_location_tracker";
        dbHelper = new DatabaseHelper(context);
        // getWritableDatabase creates the database file and calls onCreate on first use.
        database = dbHelper.getWritableDatabase();

        return this;
    }

    public class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, dbName, null, DB_VERSION);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.d("TAG", "onCreate Method Call of DatabaseHelper");

            try {
                // Runs on first creation; IF NOT EXISTS makes the statement harmless if the table
                // is already there.
                database = db;
                database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                        + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + COLUMN_TIME + " TEXT,"
                        + COLUMN_IP_ADDRESS+ " VARCHAR)");

            } catch (Exception e) {
                Log.d("TAG", e.getMessage());
            }


        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading only reassigns database and leaves the schema as it is, so raising
            // DB_VERSION alters no table.
            database = db;
        }
    }

}

/*
 * Stores customer login strings in one SQLite table, login, inside a version 1 database file.
 * SQLiteOpenHelper calls onCreate to build the table on first open. Inserts add rows, updateLogin
 * changes only the row with id 1, and the query methods return cursors for the caller to read and
 * close.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LoginDatabase extends SQLiteOpenHelper {

    public LoginDatabase(Context context) {
        // Raising this version number makes the helper call onUpgrade, which drops the login table
        // and deletes every stored login.
        super(context, "ElbeDor.db", null, 1);
    }

    public void execute(String query) {
        this.getWritableDatabase().execSQL(query);
    }

    public Cursor getLogins() {
        return this.getReadableDatabase().rawQuery("select * from login", null);
    }

    public Cursor runQuery(String query) {
        return this.getReadableDatabase().rawQuery(query, null);
    }

    /**
     * The result of insert is not checked, so this returns true even when the row was not written.
     */
    public boolean insertLogin (String customerLogin) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("customer_login", customerLogin);
        db.insert("login", null, contentValues);
        return true;
    }

    public int countLogins () {
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries returns a long, which is cast to int here.
        return (int)DatabaseUtils.queryNumEntries(db, "login");
    }

    // Overwrites the stored login in the row with id 1.
    public boolean updateLogin (String customerLogin) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("customer_login", customerLogin);
        // If no row has id 1, nothing is changed and the method still returns true.
        db.update("login", contentValues, "id = ? ", new String[] { Integer.toString(1) } );
        return true;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An integer primary key acts as SQLite's rowid, so the first row inserted into an empty
        // table gets id 1.
        db.execSQL("create table login (id integer primary key, customer_login text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS login");
        onCreate(db);
    }
}

/*
 * Builds the app's SQLite database from a bundled SQL script the first time it is opened:
 * SQLiteOpenHelper calls onCreate, which runs the script one line at a time, and onUpgrade does
 * nothing.
 */
package com.torbedex.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Recorded after onCreate succeeds; raising it makes the platform call onUpgrade, which leaves
     * the schema as it is.
     */
    private static final int DATABASE_VERSION = 1;

    private static String DB_NAME = "brandapp.db.sqlite";

    private Context mContext;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // 获得sql文件输入流
            InputStream is = mContext.getAssets().open("brandapp.db.sql");
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            String sqlUpdate = null;

            // 循环读取sql文件的每一行，对于每一行都执行一次update操作
            while ((sqlUpdate = br.readLine()) != null) {
                // Each line goes to execSQL whole, and execSQL runs one statement per call, so
                // every statement in the script must fit on one line; blank lines are skipped.
                if (!TextUtils.isEmpty(sqlUpdate))
                    db.execSQL(sqlUpdate);
            }
            br.close();
            is.close();

        } catch (SQLException e) {
            // A failed statement is logged and thrown on, so the creation is rolled back, no
            // version is recorded and onCreate runs again on the next open.
            e.printStackTrace();
            Log.i("SQLException", e.getMessage());
            throw e;
        } catch (IOException e) {
            // An IOException is only logged, so onCreate returns normally with whatever statements
            // ran before it.
            Log.i("IOException", e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

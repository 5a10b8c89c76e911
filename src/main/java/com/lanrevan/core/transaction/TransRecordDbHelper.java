/*
 * Opens the SQLite file transRecord.db at schema version 1 and, when the file is first created,
 * builds a single transRecord table whose columns are all TEXT except the INTEGER romVersion. Any
 * code that reads or writes rows must use the column names exactly as spelled in the CREATE
 * statement.
 */
package com.lanrevan.core.transaction;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the transRecord table with the columns TransRecordStore writes and reads.
 */
public class TransRecordDbHelper extends SQLiteOpenHelper {

	public TransRecordDbHelper(Context context) {
		super(context, "transRecord.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE transRecord (transactionId TEXT, productId TEXT, promotinId TEXT,"
				+ " imsi TEXT, imei TEXT, timestamp TEXT, sdkVersion TEXT, romVersion INTEGER,"
				+ " payType TEXT, uploadflag TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

/*
 * Stores payment transaction records in a local SQLite table, with TransRecordDbHelper opening a
 * writable database in the constructor. saveRecord fills a row from its arguments and from values
 * in Client and DeviceUtil, and marks it with uploadflag "1". getPendingRecords reads back every
 * row carrying that flag. deleteRecord removes rows by transaction ID.
 */
package com.lanrevan.core.transaction;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrevan.base.log.Logger;
import com.lanrevan.base.device.DeviceUtil;
import com.lanrevan.data.TransRecord;
import com.lanrevan.pay.Client;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps transaction records in the "transRecord" table. Each of getPendingRecords, deleteRecord and
 * saveRecord closes the database before returning, so each instance serves one such call.
 */
public class TransRecordStore {
	/**
	 * Static, so every instance uses the same table name.
	 */
	private static String tableName = "transRecord";

	private SQLiteDatabase database = null;

	private TransRecordDbHelper dbHelper = null;

	private Context context = null;

	public TransRecordStore(Context context) {
		this.dbHelper = new TransRecordDbHelper(context);
		// The database is opened once here, and the single later call closes it.
		this.database = this.dbHelper.getWritableDatabase();
		this.context = context;
	}

	// Returns the records not yet uploaded, or null if there are none
	public List getPendingRecords() {
		ArrayList<TransRecord> records = new ArrayList<TransRecord>();
		// A null column list selects all columns; the selection keeps only rows with uploadflag
		// "1".
		Cursor cursor = this.database
				.query(tableName, null, "uploadflag=?", new String[] { "1" },
						null, null, null);

		while (cursor.moveToNext()) {
			TransRecord transRecord = new TransRecord();

			transRecord.transactionId = cursor.getString(cursor
					.getColumnIndex("transactionId"));
			transRecord.productId = cursor.getString(cursor
					.getColumnIndex("productId"));
			// The column name promotinId is spelled this way both here and in saveRecord, so the
			// two must stay in step.
			transRecord.promotionId = cursor.getString(cursor
					.getColumnIndex("promotinId"));
			transRecord.imsi = cursor.getString(cursor.getColumnIndex("imsi"));
			transRecord.imei = cursor.getString(cursor.getColumnIndex("imei"));
			transRecord.timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
			transRecord.sdkVersion = cursor.getString(cursor
					.getColumnIndex("sdkVersion"));
			// payType is stored as an int, and getString returns its text form, so 2 reads back as
			// "2".
			transRecord.payType = cursor.getString(cursor.getColumnIndex("payType"));
			transRecord.uploadFlag = cursor.getString(cursor.getColumnIndex("uploadflag"));
			// romVersion is read as an int, matching the int value that saveRecord stores.
			transRecord.romVersion = cursor.getInt(cursor.getColumnIndex("romVersion"));
			records.add(transRecord);
		}
		cursor.close();
		this.database.close();
		if (records.size() <= 0)
			records = null;
		return records;
	}

	public boolean deleteRecord(String transactionId) {
		// delete returns the number of rows removed, so any match gives true and no match gives
		// false.
		boolean deleted = (this.database.delete(tableName, "transactionId=?",
				new String[] { transactionId }) != 0);
		this.database.close();
		return deleted;
	}

	public boolean saveRecord(String transactionId, String timestamp, int payType) {
		boolean result = false;
		ContentValues values = new ContentValues();
		values.put("transactionId", transactionId);
		values.put("productId", Client.getProductId());
		values.put("promotinId", Client.getPromotionId());
		values.put("imsi", Client.m_iIMSI);
		values.put("imei", DeviceUtil.getImei(this.context));
		values.put("timestamp", timestamp);
		// sdkVersion is written as a fixed integer constant, not taken from the arguments.
		values.put("sdkVersion", 100036005);
		values.put("romVersion", DeviceUtil.getRomVersion());
		values.put("payType", payType);
		// Marking the row with "1" is what makes getPendingRecords select it.
		values.put("uploadflag", "1");
		long rowId = this.database.insert(tableName, null, values);
		// insert returns -1 on failure, and false is returned.
		if (rowId == -1) {
			result = false;
		} else {
			Logger.log("create a trans");
			result = true;
		}
		this.database.close();
		return result;
	}
}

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
	private static String tableName = "transRecord";

	private SQLiteDatabase database = null;

	private TransRecordDbHelper dbHelper = null;

	private Context context = null;

	public TransRecordStore(Context paramContext) {
		this.dbHelper = new TransRecordDbHelper(paramContext);
		this.database = this.dbHelper.getWritableDatabase();
		this.context = paramContext;
	}

	// Returns the records not yet uploaded, or null if there are none
	public List getPendingRecords() {
		ArrayList<TransRecord> localArrayList = new ArrayList();
		// A uploadflag of "1" marks a record as not yet uploaded; saveRecord always writes "1".
		Cursor cursor = this.database
				.query(tableName, null, "uploadflag=?", new String[] { "1" },
						null, null, null);

		while (cursor.moveToNext()) {
			TransRecord transRecord = new TransRecord();

			transRecord.transactionId = cursor.getString(cursor
					.getColumnIndex("transactionId"));
			transRecord.productId = cursor.getString(cursor
					.getColumnIndex("productId"));
			// The column name must match the key saveRecord writes ("promotinId").
			transRecord.promotionId = cursor.getString(cursor
					.getColumnIndex("promotinId"));
			transRecord.imsi = cursor.getString(cursor.getColumnIndex("imsi"));
			transRecord.imei = cursor.getString(cursor.getColumnIndex("imei"));
			transRecord.timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
			transRecord.sdkVersion = cursor.getString(cursor
					.getColumnIndex("sdkVersion"));
			transRecord.payType = cursor.getString(cursor.getColumnIndex("payType"));
			transRecord.uploadFlag = cursor.getString(cursor.getColumnIndex("uploadflag"));
			// romVersion is stored and read as an int; the other fields come back as strings.
			transRecord.romVersion = cursor.getInt(cursor.getColumnIndex("romVersion"));
			localArrayList.add(transRecord);
		}
		cursor.close();
		this.database.close();
		// An empty result is returned as null, not as an empty list, so callers must check for
		// null.
		if ((localArrayList == null) || (localArrayList.size() <= 0))
			localArrayList = null;
		return localArrayList;
	}

	public boolean deleteRecord(String transactionId) {
		// True only if at least one row with this transactionId was removed.
		boolean bDel = (this.database.delete(tableName, "transactionId=?",
				new String[] { transactionId }) != 0);
		this.database.close();
		return bDel;
	}

	public boolean saveRecord(String transactionId, String timestamp, int payType) {
		boolean result = false;
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("transactionId", transactionId);
		localContentValues.put("productId", Integer.valueOf(Client.getProductId()));
		localContentValues.put("promotinId", Client.getPromotionId());
		localContentValues.put("imsi", Client.m_iIMSI);
		localContentValues.put("imei", DeviceUtil.getImei(this.context));
		localContentValues.put("timestamp", timestamp);
		// Every record gets this same fixed sdkVersion value.
		localContentValues.put("sdkVersion", Integer.valueOf(100036005));
		localContentValues.put("romVersion", Integer.valueOf(DeviceUtil.getRomVersion()));
		localContentValues.put("payType", Integer.valueOf(payType));
		localContentValues.put("uploadflag", "1");
		long l = this.database.insert(tableName, null, localContentValues);
		// insert returns -1 on failure, and false is returned.
		if (l == -1) {
			result = false;
		} else {
			Logger.log("create a trans");
			result = true;
		}
		this.database.close();
		return result;
	}
}

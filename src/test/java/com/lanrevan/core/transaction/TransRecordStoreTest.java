/*
 * Saves one transaction record through TransRecordStore, reads it back as a pending record, then
 * deletes it. Each step uses a new store, so the record has to persist beyond the store object.
 * The saved fields come from the Client static fields, the shadowed telephony IMEI and the
 * arguments to saveRecord.
 */
package com.lanrevan.core.transaction;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.calrevia.itf.SdkTestSupport;
import com.lanrevan.data.TransRecord;
import com.lanrevan.pay.Client;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransRecordStoreTest {

	@Test
	public void savesListsAndDeletes() {
		// Only reset is called, with no activity. The Application comes from RuntimeEnvironment.
		SdkTestSupport.reset();
		Application a = RuntimeEnvironment.getApplication();
		shadowOf(a).grantPermissions("android.permission.READ_PHONE_STATE");
		shadowOf(a.getSystemService(TelephonyManager.class)).setDeviceId("imei1");
		Client.productId = 42;
		Client.promotionId = "promo";
		Client.m_iIMSI = "imsi1";
		// An empty store is expected to return null from getPendingRecords, not an empty list.
		assertNull(new TransRecordStore(a).getPendingRecords());
		assertTrue(new TransRecordStore(a).saveRecord("t1", "123", 2));
		List<?> l = new TransRecordStore(a).getPendingRecords();
		assertEquals(1, l.size());
		TransRecord r = (TransRecord) l.get(0);
		// Expected fields: the given id, Client's productId, promotionId and IMSI, the shadowed
		// IMEI and the timestamp as given. sdkVersion is a constant, payType is the argument 2,
		// uploadFlag is "1", and romVersion is the running SDK level.
		assertEquals("t1|42|promo|imsi1|imei1|123|100036005|2|1|" + Build.VERSION.SDK_INT,
				String.join("|", r.transactionId, r.productId, r.promotionId, r.imsi, r.imei, r.timestamp,
						r.sdkVersion, r.payType, r.uploadFlag, "" + r.romVersion));
		// Deleting an id that was never saved returns false. Deleting t1 returns true and leaves
		// no pending records.
		assertFalse(new TransRecordStore(a).deleteRecord("t9"));
		assertTrue(new TransRecordStore(a).deleteRecord("t1"));
		assertNull(new TransRecordStore(a).getPendingRecords());
	}
}

package com.lanrevan.data;

/**
 * One row of the transRecord table, as TransRecordStore reads it.
 */
public class TransRecord {
	public String transactionId;
	public String productId;
	public String promotionId;
	public String imsi;
	public String imei;
	public String timestamp;
	public String sdkVersion;
	public String payType;
	public String uploadFlag;
	public int romVersion;
}

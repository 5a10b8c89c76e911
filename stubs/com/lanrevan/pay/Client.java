// Stand-in for the billing SDK's Client: values its start-up would set, settable by a test.
package com.lanrevan.pay;

public class Client {
    public static int productId;
    public static String promotionId;
    public static String m_iIMSI;

    public static int getProductId() { return productId; }

    public static String getPromotionId() { return promotionId; }
}

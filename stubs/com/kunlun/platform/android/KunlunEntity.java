// Stand-in for the Kunlun platform SDK's signed-in user.
package com.kunlun.platform.android;

/**
 * Holds the three values fixed at construction.
 */
public class KunlunEntity {
    private final String userId;
    private final String klsso;
    private final String uname;

    public KunlunEntity(String userId, String klsso, String uname) {
        this.userId = userId;
        this.klsso = klsso;
        this.uname = uname;
    }

    public String getUserId() { return userId; }

    public String getKLSSO() { return klsso; }

    public String getUname() { return uname; }
}

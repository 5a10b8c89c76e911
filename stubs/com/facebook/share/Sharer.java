// Stand-in for the Facebook SDK's Sharer and its share Result.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}

// Stand-in for the ad network's SDK, which serves no ad: an ad error.
package com.facebook.ads;

/**
 * An ad error: getErrorCode() is its code, getErrorMessage() its message.
 */
public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}

// Stand-in for the IMA SDK's AdError (com.google.ads.interactivemedia.v3, not served): only the
// code that the DAI ads loader stand-in reports.
package com.google.ads.interactivemedia.v3.api;

public final class AdError extends Exception {

    public enum AdErrorCode {
        FAILED_TO_REQUEST_ADS
    }

    private final AdErrorCode errorCode;

    public AdError(AdErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public AdErrorCode getErrorCode() {
        return errorCode;
    }
}

// Stand-in for the comScore 5.x streaming ContentType constants (not served).
package com.comscore.streaming;

public class ContentType {
    public static final int LONG_FORM_ON_DEMAND = 112;
    public static final int LIVE = 113;
}

// Stand-in for the comScore 5.x streaming AdType constants (not served).
package com.comscore.streaming;

public class AdType {
    public static final int LINEAR_ON_DEMAND_PRE_ROLL = 211;
    public static final int LINEAR_LIVE = 221;
}

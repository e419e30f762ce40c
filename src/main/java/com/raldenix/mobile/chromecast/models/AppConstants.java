/*
 * Holds the tracking-event names, used both to match VAST event attributes and as keys in
 * AdInformation maps, plus a helper that turns a colon-separated skip offset into whole seconds.
 */
package com.raldenix.mobile.chromecast.models;

import com.raldenix.mobile.utility.LogUtil;

public class AppConstants {
    /*AD Tracking Events*/
    public static final String ERROR = "Error";
    public static final String IMPRESSION = "Impression";
    public static final String START = "start";
    public static final String FIRST_QUARTILE = "firstQuartile";
    public static final String MID_POINT = "midpoint";
    public static final String THIRD_QUARTILE = "thirdQuartile";
    public static final String COMPLETE = "complete";
    public static final String PAUSE = "pause";
    public static final String RESUME = "resume";
    public static final String SKIP = "skip";

    /**
     * Returns 0 for null, empty or unreadable input.
     */
    public static int getSkipDurationFromString(String skipDurationString) {
        int result = 0;
        if(skipDurationString != null && skipDurationString.length() > 0) {
            try {
                int hours = 0;
                int minutes = 0;
                int seconds = 0;
                String[] strArray = skipDurationString.split(":");
                // The cases fall through on purpose: three parts set hours, minutes and seconds,
                // two set minutes and seconds, and one sets seconds only; for example "01:02:03"
                // gives 3600 + 120 + 3 = 3723 and "01:30" gives 90.
                switch (strArray.length) {
                    case 3:
                        hours = Integer.parseInt(strArray[strArray.length - 3]);
                        LogUtil.getInstance().i("strArray", strArray[0] + "===A======" + hours);
                    case 2:
                        minutes = Integer.parseInt(strArray[strArray.length - 2]);
                        LogUtil.getInstance().i("strArray", strArray[1] + "====B=====" + minutes);
                    case 1:
                        seconds = Integer.parseInt(strArray[strArray.length - 1]);
                        LogUtil.getInstance().i("strArray", strArray[strArray.length - 1] + "====C=====" + seconds);
                }

                // result is assigned only after every part parses, so "00:00:05.000" fails on
                // "05.000" and stays 0; four or more parts match no case and also give 0.
                result = hours * (60 * 60) + minutes * 60 + seconds;
            } catch(Exception e) {
                // malformed values leave the duration at 0
            }
            LogUtil.getInstance().i("strArray", skipDurationString + "=========" + result);
        }
        return result;
    }
}

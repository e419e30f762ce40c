/*
 * Gathers Android helper routines around one Context given at construction: asset fonts and a JSON
 * asset, drawable lookup and Glide loading, HTML and styled text, date parsing into relative or
 * yyyy-MM-dd strings, audio duration labels, screen size and system bars, and device identity
 * strings. Publish-time text first goes through a digits-only test: digit strings are read as
 * epoch seconds, and other text goes through a list of date patterns tried in order. The
 * user-agent builder calls the device ID method, which derives a UUID from Build fields. Many
 * methods catch exceptions and return null, -1, an empty value or a fallback string instead of
 * throwing.
 */
package com.raldenix.mobile.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.pm.PackageInfoCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.raldenix.mobile.R;
import com.raldenix.mobile.data.models.MyAppStaticData;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UtilityClass {

    /**
     * Supplies assets, resources, system services and preferences; getHeight16_9Ratio is the only
     * method that checks it for null.
     */
    private Context context;
    public UtilityClass(Context context){
        this.context=context;
    }

    /**
     * Loads fonts/<fontName> from the app assets; if the Typeface cannot be created the exception
     * is printed and null is returned, so callers must handle a null font.
     */
    public Typeface getFontFamily(String fontName) {
        Typeface fontFamily=null;
        try {
            String path="fonts/"+fontName;
            fontFamily= Typeface.createFromAsset(context.getAssets(), path);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return fontFamily;
    }

    public boolean checkInternetConnection() {
        NetworkUtility utility=new NetworkUtility(context);
        return utility.checkInternetConnection();
    }


    /**
     * True only for one or more ASCII digits, so an empty string, a sign or a decimal point fails
     * and sends the input to pattern parsing instead of epoch parsing.
     */
    private boolean isNumeric(String str) {
        return str.matches("[0-9]+");
    }

    /**
     * Treats target as literal text rather than a regex and quotes the replacement, so '.' and '$'
     * are copied as they are; replacing "a.b" in "a.b axb" with "$1" gives "$1 axb".
     */
    public String replaceAllOccurrences(String content, CharSequence target, CharSequence replacement) {
        return Pattern.compile(target.toString(), Pattern.LITERAL).matcher(content).
                replaceAll(Matcher.quoteReplacement(replacement.toString()));
    }

    /**
     * Formats a publish time as yyyy-MM-dd in the default locale and time zone. Null or empty
     * input gives an empty string, and a digit string is read as seconds, so "86400" gives
     * 1970-01-02 in a UTC zone. When no pattern matches, setTime receives null and throws, and
     * like any other failure this returns the text "null".
     */
    public String getComScoreDate(String _publishTime) {
        String time="";
        if(_publishTime!=null && _publishTime.length()>0) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                if (isNumeric(_publishTime)) {
                    long publish_time = Long.parseLong(_publishTime);
                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                    // The value is taken as seconds since the epoch and scaled to milliseconds.
                    calendar.setTimeInMillis(1000L * publish_time);
                    time = dateFormat.format(calendar.getTime());
                    LogUtil.getInstance().i("result", "====>" + time);
                } else {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dateFromMultipleFormats(_publishTime));
                    time = dateFormat.format(calendar.getTime());
                    LogUtil.getInstance().d("result", "====>" + time);
                }
            } catch (Exception e) {
                e.printStackTrace();
                time = "null";
            }
        }
            return time;
    }

    /**
     * Tries each pattern in list order and returns the first successful parse, or null if none
     * match. Order matters because SimpleDateFormat.parse may stop before the end of the text, so
     * the bare yyyy-MM-dd pattern sits last to keep longer forms from losing their time part.
     */
    private Date dateFromMultipleFormats(String parseThisDate) {
        List<SimpleDateFormat> dateFormats = new ArrayList<>();
        try {
            // English locale so day and month names such as "Mon" and "Jan" parse whatever the
            // device language is.
            dateFormats.add(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH));
            dateFormats.add(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss ZZZ", Locale.ENGLISH));
            dateFormats.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSzz", Locale.getDefault()));
            dateFormats.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSzzz", Locale.getDefault()));
            dateFormats.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSzzzz", Locale.getDefault()));
            dateFormats.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.Szzzzz", Locale.getDefault()));
            dateFormats.add(new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH));
            dateFormats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.getDefault()));
            dateFormats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.getDefault()));
            dateFormats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()));
            dateFormats.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()));
            dateFormats.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()));
            dateFormats.add(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()));
            dateFormats.add(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
        } catch (Exception e) {

        }
        // First format that parses wins
        for (SimpleDateFormat dateFormat : dateFormats) {
            try {
                // A failed parse throws, and the empty catch moves on to the next pattern.
                return new Date(dateFormat.parse(parseThisDate).getTime());
            } catch (Exception ep) {
            }
        }
        return null;
    }


    /**
     * Only a value of exactly 1 is singular, so 1 gives "1 day ago", 3 gives "3 days ago" and 0
     * with " second" gives "0 seconds ago".
     */
    private String getPlural(long value, String time) {
        try {
            if (value == 1) {
                return Math.abs(value) + time + " ago";
            } else {
                return Math.abs(value) + time + "s ago";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return value + time + "s ago";
        }
    }

    /**
     * Null or empty input returns an empty SpannableStringBuilder, never null; API 24 and later
     * pass the legacy mode flag, and older versions use the one-argument form.
     */
    public Spanned htmlToStringConvert(String content) {
        Spanned standardText = null;
        if(content!=null && content.length()>0){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                standardText=Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
            }else{
                standardText=Html.fromHtml(content);
            }
        }else{
            standardText=new SpannableStringBuilder();
        }
        return standardText;
    }

    /**
     * Subtracts the publish time from now and names the largest whole unit. A time 90 minutes ago
     * gives sec 5400, min 90, hour 1, day 0, so the result is "1 hour ago". Null or empty input
     * returns an empty string; non-numeric text that no pattern recognises makes setTime throw,
     * and the input followed by " seconds ago" is returned.
     */
    public String getPublishTimeInfo(String _publishTime) {
        try {
            String time="";
            if(_publishTime!=null && _publishTime.length()>0){
                Calendar calendarMilli = Calendar.getInstance();
                long diffInMilli = 0;
                long milliPublishTime = 0;

                if (isNumeric(_publishTime)) {
                    try {
                        milliPublishTime = 1000L * Long.parseLong(_publishTime);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        // Reached by a digit string too long for a long; -1 makes the difference
                        // about the current epoch time, so the result is counted in days.
                        milliPublishTime = -1L;
                    }

                } else {
                    try {
                        Calendar calendarDate = Calendar.getInstance();
                        calendarDate.setTime(dateFromMultipleFormats(_publishTime));
                        milliPublishTime = calendarDate.getTimeInMillis();
                        System.out.println("RECENT==" + calendarMilli.getTime() + " = " + calendarDate.getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                        time = _publishTime + " seconds ago";
                        return time;
                    }
                }
                diffInMilli = calendarMilli.getTimeInMillis() - milliPublishTime;
                // Each unit is truncated by integer division from the one before, so 119 seconds
                // gives min 1.
                long sec = diffInMilli / 1000, min = sec / 60, hour = min / 60, day = hour / 24;

                if (day > 0) {
                    time = getPlural(day, " day");
                } else if (hour > 0) {
                    time = getPlural(hour, " hour");
                } else if (min > 0) {
                    time = getPlural(min, " minute");
                } else {
                    time = getPlural(sec, " second");
                }
            }
            return time;
        } catch (Exception e) {
            e.printStackTrace();
            return _publishTime + " seconds ago";
        }
    }

    /**
     * Takes a duration in seconds. From one hour up it gives h:mm:ss with HOUR or HOURS, so 3725
     * gives "1:02:05 HOUR". Below an hour it gives m:ss with a unit chosen from minutes and
     * duration: 45 gives "0:45 SECONDS", 1 gives "0:01 SECOND", 90 gives "1:30 MIN" and 150 gives
     * "2:30 MINS".
     */
    public String audioDisplayTime(long duration) {
        String time = "";
        if (duration >= 3600) {
            long hrs = duration / 3600;
            long remSec = duration % 3600;
            long minutes = remSec / 60;
            long lastSec = remSec % 60;

            String newSec = "";
            String newMinute = "";
            String newHours = "";

            // Seconds and minutes are padded to two digits here, while hours stay unpadded.
            if (lastSec < 10) {
                newSec = "0" + lastSec;
            } else {
                newSec = "" + lastSec;
            }
            if (minutes < 10) {
                newMinute = "0" + minutes;
            } else {
                newMinute = "" + minutes;
            }
            if (hrs < 10) {
                newHours = "" + hrs;
            } else {
                newHours = "" + hrs;
            }
            if (hrs == 1) {
                time = newHours + ":" + newMinute + ":" + newSec + " HOUR";
            } else {
                time = newHours + ":" + newMinute + ":" + newSec + " HOURS";
            }
        } else {
            long remSec = duration % 3600;
            long minutes = remSec / 60;
            long lastSec = remSec % 60;

            String newSec = "";
            String newMinute = "";

            if (lastSec < 10) {
                newSec = "0" + lastSec;
            } else {
                newSec = "" + lastSec;
            }
            if (minutes < 10) {
                newMinute = "" + minutes;
            } else {
                newMinute = "" + minutes;
            }
            if ((minutes > 0 && Long.parseLong(newSec) > 0) || (minutes > 1 && Long.parseLong(newSec) == 0)) {
                time = newMinute + ":" + newSec;
            } else {
                time = newMinute + ":" + newSec;
            }
            // Checked in this order so 0 and 1 second both fall through to SECOND, and 60 to 119
            // seconds read MIN.
            if (minutes < 1 && duration > 1) {
                time += " SECONDS";
            } else if (duration < 2) {
                time += " SECOND";
            } else if (minutes < 2) {
                time += " MIN";
            } else {
                time += " MINS";
            }
        }
        return time;
    }


    /**
     * Resolves fileName to a drawable ID and loads it through Glide with disk and memory caching
     * off, using the same drawable as the placeholder; any exception is printed and the view is
     * left as it was.
     */
    public void setImage(ImageView imageView, String fileName) {
        try {
            int resId=getResourceId(fileName);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(resId);
            Glide.with(context).load(resId).apply(requestOptions).into(imageView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up a drawable by name in this app's package; getIdentifier gives 0 for an unknown
     * name, and -1 comes back only when the lookup throws.
     */
    public int getResourceId(String name) {
        try {
            return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Inflates the bottom-sheet item layout, whose root must be an ImageView for the cast, and
     * uses position as its view ID. The fresh LinearLayout parent is passed only for inflation and
     * the view is not attached.
     */
    public ImageView getImageView(int position){

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        ImageView itemView =  (ImageView) layoutInflater.inflate (R.layout.ma_bottom_sheet_item, new LinearLayout(context), false);

        try {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // setMargins takes raw pixel values.
            params.setMargins(12, 0,12, 9);
            params.weight=1;
            itemView.setId(position);
            itemView.setLayoutParams(params);
            itemView.setBackgroundColor(Color.TRANSPARENT);
            LogUtil.getInstance().d(position+"=UTIL==getId===="+itemView.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return itemView;
    }

    /**
     * Gives the height of a 16:9 frame at full display width: a width of 1080 gives 1080 * 9 / 16
     * = 607 after integer division. The result is 0 if the context or window manager is missing.
     */
    public int getHeight16_9Ratio(){
        int height=0;
        if(context!=null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if(windowManager!=null) {
                Display display = windowManager.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                height = width * 9 / 16;
                display.getSize(size);
            }
        }
        return height;
    }

    /**
     * Sizes the buffer from available() and fills it with a single read, then decodes the bytes
     * with the platform default charset; an IOException gives null.
     */
    private String inputStreamToString(InputStream is) {
        int size=0;
        try {
            size = is.available();
            byte[] buffer = new byte[size];
            size=is.read(buffer, 0, buffer.length);
            String newString=new String(buffer);
            LogUtil.getInstance().i(size+"inputStreamToString: "+newString);
            return newString;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Parses assets/messages.json into MyAppStaticData with Gson; try-with-resources closes the
     * stream, and null is returned if the asset cannot be opened or read.
     */
    public MyAppStaticData getAppStaticData() {
        Gson gson=new Gson();
        try (InputStream inputStream = context.getAssets().open("messages.json")) {
            return gson.fromJson(inputStreamToString(inputStream), MyAppStaticData.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Splits the text before the part after its last ": ": the text up to the character before
     * that part gets the black font, the rest gets the medium font, and the two are joined with a
     * space. For "Offer: Save now", the last part "Save now" has 8 of 15 characters, so endIndex
     * is 6, giving "Offer:" and " Save now" and the result "Offer:  Save now". Text without ": "
     * gives endIndex -1 and substring throws.
     */
    public CharSequence getModifiedString(String newString) {
        String array[] = newString.split(": ");
        int totalLength = newString.length();
        int lastPartLength = array[array.length - 1].length();
        int endIndex = totalLength - lastPartLength - 1;
        String black = newString.substring(0, endIndex);
        String medium = newString.substring(endIndex, totalLength);
        SpannableStringBuilder builder = new SpannableStringBuilder(black);
        builder.setSpan(new CustomTypefaceSpan("", getFontFamily(context.getString(R.string.avenir_black))), 0, newString.substring(0, endIndex).length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        SpannableStringBuilder salesMessageBuilder = new SpannableStringBuilder(medium);
        salesMessageBuilder.setSpan(new CustomTypefaceSpan("", getFontFamily(context.getString(R.string.avenir_medium))), 0, newString.substring(endIndex, totalLength).length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return TextUtils.concat(builder, " ", salesMessageBuilder);
    }

    /**
     * "refreshTime" is stored in minutes and is multiplied by 60 to get seconds. The result is
     * returned in milliseconds; for example, a stored 15 gives 900 s, which returns 900000. When
     * no value is stored, or the stored value is non-positive, defaultDuration (seconds) is used.
     * If neither is positive, the fallback is 900 s.
     */
    public int updateAppRefreshDuration(int defaultDuration) {
        int durationInSeconds=900;
        try {
            SharedPreferences pref =context.getSharedPreferences("sharePreference", Context.MODE_PRIVATE);
            int timeGetByServer=pref.contains("refreshTime")?pref.getInt("refreshTime",0)*60:defaultDuration;
            if(timeGetByServer<=0 && defaultDuration>0){
                durationInSeconds=defaultDuration;
            }else if(timeGetByServer>0){
                durationInSeconds=timeGetByServer;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The product stays within int range only for durations below about 2,147,483 seconds.
        return durationInSeconds*1000;
    }

    /**
     * Adds "/subTitle" only when subTitle is non-empty, so ("News", "Local") gives "News/Local"
     * and ("News", null) gives "News".
     */
    public String navigationName(String title, String subTitle) {
        String name=title;
        if(subTitle!=null && subTitle.length()>0){
            name=title+"/"+subTitle;
        }
        return name;

    }

    /**
     * Sets the fullscreen and hide-navigation flags together on the decor view; without an
     * immersive flag the platform clears them again on the next user touch.
     */
    public void hideSystemBar(Activity activity) {

        try {
            if(activity!=null && activity.getWindow()!=null){
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every flag hideSystemBar set.
     */
    public void showSystemBar(Activity activity) {

        if(activity!=null) {
            try {
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Upper-cases the UUID text from getUniquePseudoID, so the value stays the same while the
     * Build fields it is based on stay the same.
     */
    public String getDeviceID(Context context) {
        return getUniquePseudoID().toUpperCase();
    }

    /**
     * Builds a space-separated KEY:value string of app and device details, then appends the
     * Android release and a player library tag. If the package lookup fails, the key/value part
     * stays empty and only the suffix is returned.
     */
    public String getUserAgent(Context context, String namePlayer) {

        String userAgent="";
        try {
            String deviceModel=android.os.Build.MODEL;
            String deviceName=android.os.Build.DEVICE;
            String deviceOs=System.getProperty("os.version");
            String serialNo=android.os.Build.SERIAL;
            String deviceManufacturer=android.os.Build.MANUFACTURER;
            String deviceBrand=android.os.Build.BRAND;
            String uuid=getDeviceID(context);
            String devicePackage=context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(devicePackage, 0);
            userAgent="APPNAME:"+namePlayer+" DEVICEMODEL:"+deviceModel+" DEVICE:"+deviceName+" MANUFACTURER:"+deviceManufacturer
                    +" OSVERSION:"+deviceOs+" BRAND:"+deviceBrand+" SERIAL:"+serialNo+" UUID:"+uuid+" PACKAGENAME:"+devicePackage
                    +" VERSIONNAME:"+packageInfo.versionName+" VERSIONCODE:"+PackageInfoCompat.getLongVersionCode(packageInfo);
        } catch (PackageManager.NameNotFoundException e) {

        }
        String androidVersion = Build.VERSION.RELEASE;

        return  userAgent+" (Linux;Android "+ androidVersion+") " +"ExoPlayerLib/2.10.4";

    }

    public String getUniquePseudoID() {
        // String concatenation runs left to right, so each length's last digit is appended after
        // "35" rather than added: a 6-letter BRAND adds "6" and a 12-letter MODEL adds "2", giving
        // nine digits in all.
        String m_szDevIDShort = "35" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +

                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +

                Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 +

                Build.PRODUCT.length() % 10;
        String serial = null;
        try {
            // SERIAL is read by reflection and hashed into the low 64 bits of the UUID. If this
            // throws, the text "serial" is hashed instead, so the ID then depends only on the
            // Build field lengths.
            serial = Build.class.getField("SERIAL").get(null).toString();
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();

        } catch (Exception e) {
            serial = "serial";
        }
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }
}

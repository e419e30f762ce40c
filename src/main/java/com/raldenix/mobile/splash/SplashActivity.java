/*
 * Launch screen that loads the app profile and decides where the user goes next. onCreate copies
 * the push extras into a NotificationDataModel, prepares the dialog and utility helpers, then asks
 * SplashPresenterImpl for the profile, which answers later through onResponse or onFailure. A good
 * profile turns on Google Analytics and comScore as its config allows, then either shows the
 * update prompt or starts MainActivity with the profile and push data. A failure shows a
 * two-button dialog whose left button repeats the request and whose right button closes the app's
 * activities.
 */
package com.raldenix.mobile.splash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.raldenix.mobile.R;
import com.raldenix.mobile.analytics.ComScoreAnalytic;
import com.raldenix.mobile.data.models.AppConfig;
import com.raldenix.mobile.data.models.AppMessages;
import com.raldenix.mobile.data.models.AppProfile;
import com.raldenix.mobile.data.models.NotificationDataModel;
import com.raldenix.mobile.home.activity.MainActivity;
import com.raldenix.mobile.root.app.AppConst;
import com.raldenix.mobile.utility.DialogsUtil;
import com.raldenix.mobile.utility.LogUtil;
import com.raldenix.mobile.utility.UtilityClass;

public class SplashActivity extends Activity implements SplashContract.SplashView {


    private SplashContract.SplashPresenter presenter;
    private static final String TAG = "SplashActivity";
    /**
     * Public static fields assigned only in goToNextActivity; they stay null when neither tracking
     * id is set.
     */
    public static GoogleAnalytics sAnalytics;

    /**
     * Version of this build, compared with the server's Android version; it stays 0 if parsing
     * fails.
     */
    private float appCurrentVersion;
    private SharedPreferences sharedPreferences;
    private DialogsUtil dialogsUtil;

    private UtilityClass utilityClass;
    private NotificationDataModel notificationDataModel;

    private AppMessages appMessages;
    public static String gaIdMaster;
    public static String gaIdPrimary;
    public static GoogleAnalytics googleAnalytics;
    private AppProfile appProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        LogUtil.getInstance().setLoggerEnable(true);
        Intent intent = getIntent();
        notificationDataModel = new NotificationDataModel();
        // getStringExtra yields null on a normal launch, and a null media id later sends the flow
        // through the update prompt instead of straight on.
        notificationDataModel.setCatID(intent.getStringExtra(AppConst.PUSH_DATA_CAT_ID));
        notificationDataModel.setMediaId(intent.getStringExtra(AppConst.PUSH_DATA_MEDIA_ID));
        notificationDataModel.setMediaType(intent.getStringExtra(AppConst.PUSH_DATA_MEDIA_TYPE));

        sharedPreferences = getSharedPreferences(AppConst.SHARE_PREFERENCE_NAME, MODE_PRIVATE);

        // The fixed string parses to 1.0f, so the prompt shows only when the server's version
        // parses higher, for example 1.2.
        try {
            String appPackageNum = "1.0";
            appCurrentVersion = Float.parseFloat(appPackageNum);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialogsUtil = new DialogsUtil(this);
        utilityClass = new UtilityClass(this);

        // This must be set before the presenter can call back, because both failure paths read
        // their messages from it.
        appMessages = utilityClass.getAppStaticData().getAppMessages();

        LogUtil.getInstance().i(TAG, "onCreate: getCatID====>" + notificationDataModel.getCatID());
        LogUtil.getInstance().i(TAG, "onCreate: getMediaId===>" + notificationDataModel.getMediaId());

        presenter = new SplashPresenterImpl(this,this);
        // Starts the network chain; the result arrives later in onResponse or onFailure, so
        // onCreate returns without waiting.
        presenter.getAppData("YOUR_APP_PROFILE_ID");
     }

    @Override
    public void onResponse(AppProfile appProfile) {
        try {
            this.appProfile = appProfile;
            // A missing config throws here and lands in the outer catch, which shows the error
            // dialog instead of moving on.
            gaIdMaster = this.appProfile.getConfig().getGoogleAnalyticsMaster();
            gaIdPrimary = appProfile.getConfig().getGoogleAnalytics();
            // Analytics counts as enabled if either tracking id is non-empty; goToNextActivity
            // reads this flag.
            AppConst.isGoogleAnalyticsEnable = checkAnalyticsData(gaIdMaster, gaIdPrimary);
            try {
                AppConfig appConfig = appProfile.getConfig();
                // comScore starts only with a non-empty C2 id; any error while configuring it just
                // turns comScore off and lets navigation continue.
                if (appConfig != null && appConfig.getC2() != null && appConfig.getC2().length() > 0) {
                    ComScoreAnalytic.isComScoreEnabled = true;
                    final PublisherConfiguration publisherConfiguration = new PublisherConfiguration.Builder()
                            .publisherId(appConfig.getC2())
                            .publisherSecret(appConfig.getSecretKey())
                            .build();

                    Analytics.getConfiguration().addClient(publisherConfiguration);
                    Analytics.start(getApplicationContext());

                    LogUtil.getInstance().i(Analytics.isInitialized() + "==comScore: ", Analytics.getVersion() + "\n " + Analytics.getLogLevel() + "\n" + Analytics.getConfiguration().getApplicationId());
                } else {
                    ComScoreAnalytic.isComScoreEnabled = false;
                }
            } catch (Exception e) {
                ComScoreAnalytic.isComScoreEnabled = false;
                e.getMessage();
            }

            // No media id means an ordinary launch, which goes through the version check; a push
            // that carries a media id skips the prompt.
            if (notificationDataModel != null && notificationDataModel.getMediaId() == null) {
                checkVersionPopUpDialog(this.appProfile);
            } else {
                goToNextActivity();
            }

        } catch (Exception e) {
            // The message depends on connectivity: with a connection the failure is reported as a
            // data parse error, and without one as a connection error.
            String msg = appMessages.getInternetConnectionErr();
            if (utilityClass.checkInternetConnection()) {
                msg = appMessages.getDataParseErr();
            }
            dialogsUtil.showDialogWithTwoButton(this, AppConst.SPLASH_ACTIVITY_INDEX, msg);
            e.printStackTrace();
        }
    }


    /**
     * Creates the analytics instance if the flag allows it, then starts MainActivity with the
     * profile in a bundle and the push data as an extra, and finishes the splash 300 ms later
     * through a Handler on the current thread's looper.
     */
    private void goToNextActivity() {
        //check GoogleAnalytics
        if (AppConst.isGoogleAnalyticsEnable) {
            googleAnalytics = sAnalytics = GoogleAnalytics.getInstance(this);
            // Both fields hold the same instance, so this sets the local dispatch period to 1
            // second once more.
            sAnalytics.setLocalDispatchPeriod(1);
            googleAnalytics.setLocalDispatchPeriod(1);
        }
        Intent intent = new Intent(this, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(AppConst.MY_APP_PROFILE, appProfile);
        intent.putExtra(AppConst.NOTIFICATION_DATA,notificationDataModel);
        intent.putExtras(bundle);
        startActivity(intent);

        overridePendingTransition(R.anim.slide_in_left, 0);
        new Handler().postDelayed(SplashActivity.this::finish, 300);
    }


    @Override
    public void onFailure(String message) {

        LogUtil.getInstance().i(TAG, "onFailure: " + message);
        // Same message choice as the exception path in onResponse.
        String msg = appMessages.getInternetConnectionErr();
        if (utilityClass.checkInternetConnection()) {
            //true means internet available
            msg = appMessages.getDataParseErr();
        }
        dialogsUtil.showDialogWithTwoButton(this, AppConst.SPLASH_ACTIVITY_INDEX, msg);
    }

    @Override
    public void dialogLeftButtonPressed(Dialog dlg, final int activityId) {
        LogUtil.getInstance().i(TAG, "dialogLeftButtonPressed: ");
        // The left button repeats the profile request with the same id.
        presenter.getAppData("YOUR_APP_PROFILE_ID");
    }

    @Override
    public void dialogRightButtonPressed(Dialog dlg, int activityId) {
        LogUtil.getInstance().i(TAG, "dialogRightButtonPressed: ");
        // The right button finishes this activity and the ones below it in the task that share its
        // affinity.
        finishAffinity();
    }


    @Override
    public void dialogOKButtonPressed(Dialog dlg, int activityId) {
        // In this class only the update prompt uses the OK dialog, so dismissing it continues to
        // MainActivity.
        goToNextActivity();
    }

    /**
     * Paces the update prompt with a launch counter kept in SharedPreferences. If the server
     * version can't be parsed, the prompt is skipped and the counter is left alone. When the
     * server version is newer, the prompt shows if the count is 0 or has reached the profile's
     * popup counter; otherwise the count goes up by one and the app moves on. With a popup counter
     * of 3, the prompt shows, is skipped on the next two launches, and then shows again.
     */
    private void checkVersionPopUpDialog(AppProfile appProfile) {
        int versionCounter = sharedPreferences.getInt(AppConst.VERSION_COUNTER_KEY, 0);
        try {
            Float.parseFloat(appProfile.getConfig().getAndroidMobileVersion());
        } catch (Exception e) {
            goToNextActivity();// skip pop up
            return;
        }
        // check the apk version and app(server) version (higher/lower)
        if (appCurrentVersion < Float.parseFloat(appProfile.getConfig().getAndroidMobileVersion())) {  //true means newer version available (show the popup of newer version)
            // check tapCounter
            if (versionCounter == 0 || versionCounter >= appProfile.getCustomProperties().getVersionPopupCounter()) {
                // Create dynamic msg
                String msg = utilityClass.replaceAllOccurrences(appMessages.getUpdatedVersionAvailableMsg(), AppConst.APP_DISPLAY_NAME, getString(R.string.app_name));
                // Version update Dialog
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Restarting at 1 rather than 0 makes the next launches count up toward the popup
                // counter instead of prompting again at once.
                editor.putInt(AppConst.VERSION_COUNTER_KEY, 1);
                editor.apply();
                dialogsUtil.showDialogWithOKButton(this,AppConst.SPLASH_ACTIVITY_INDEX, msg);
            } else {
                // Increment the tapCounter
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt(AppConst.VERSION_COUNTER_KEY, versionCounter + 1);
                editor.apply();
                // Move to Next page
                goToNextActivity();
            }
        } else {
            // tapCounter reset to 0
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Resetting to 0 means the first launch after a newer server version appears shows the
            // prompt at once.
            editor.putInt(AppConst.VERSION_COUNTER_KEY, 0);
            editor.apply();
            // Move to Next page
            goToNextActivity();
        }

    }

    /**
     * True when at least one of the two ids is non-null and non-empty.
     */
    private boolean checkAnalyticsData(String idMaster, String idPrimary) {
        if ((idMaster != null && idMaster.length() > 0) || (idPrimary != null && idPrimary.length() > 0)) {
            return true;
        }
        return false;
    }

}

/*
 * Builds the settings screen: it reads stored preferences into a toggle, a text-size seek bar and
 * a refresh-interval field, and writes each change straight back to the same SharedPreferences
 * file. Its data comes from newInstance or, after the system re-creates the fragment, from the
 * arguments bundle. The host MainActivity is captured in onAttach, which must run before
 * onCreateView. initInitialize binds the views and wires the listeners; the refresh field's Done,
 * focus and text listeners all send zero or empty input to updateRefreshValue, which restores the
 * configured default. A feedback button opens a mail chooser, and a double tap on the version row
 * opens a version dialog.
 */
package com.raldenix.mobile.home.fragments.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldenix.mobile.R;
import com.raldenix.mobile.data.models.AppConfig;
import com.raldenix.mobile.data.models.AppMenuItem;
import com.raldenix.mobile.data.models.MyAppStaticData;
import com.raldenix.mobile.home.activity.MainActivity;
import com.raldenix.mobile.home.adapters.SettingPageAdapter;
import com.raldenix.mobile.root.app.AppConst;
import com.raldenix.mobile.utility.DialogsUtil;
import com.raldenix.mobile.utility.LogUtil;
import com.raldenix.mobile.utility.UtilityClass;

public class SettingFragment extends Fragment {
    private static final String TAG = "SettingFragment";
    private TextView tvMinsSetting, tvSeekBarCapitalA, tvSeekBarSmallA, tvSeekBarTextSetting;
    private TextView txtPageTitle;
    private ToggleButton toggleButton_settingScreen;
    private SeekBar seekBarSetting;
    private LinearLayout seekBarLayout;
    private AppMenuItem appMenuItem;
    private AppConfig appConfig;
    private MainActivity mainActivity;
    private MyAppStaticData myAppStaticData;
    /**
     * Holds AppConst.TOGGLE_ON while the seek bar is disabled and TOGGLE_OFF while it is enabled.
     * It is reloaded from the stored toggleState each time the view is built.
     */
    private int toggleState = AppConst.TOGGLE_ON;
    /**
     * Last text size computed in onProgressChanged as 18 plus 0.66 times the seek bar progress,
     * truncated to int.
     */
    private int textSizeSettingScreen = 0;
    private UtilityClass utilityClass;
    private EditText editTextRefreshSection;
    /**
     * Set in initInitialize from the private "sharePreference" file; every setting this class
     * stores goes through it.
     */
    private SharedPreferences sharedpreferences;
    /**
     * Replaced by a fresh editor before each write, so listeners never share a pending edit.
     */
    private SharedPreferences.Editor editor;
    private DialogsUtil dialogsUtil;

    public SettingFragment() {
    }

    /**
     * Values go into fields and the arguments bundle; a fragment re-created through the empty
     * constructor reads them back from the arguments in onCreateView.
     */
    public static SettingFragment newInstance(AppMenuItem appMenuItem, MyAppStaticData myAppStaticData, AppConfig appConfig) {
        SettingFragment settingFragment = new SettingFragment();
        settingFragment.appMenuItem = appMenuItem;
        settingFragment.myAppStaticData = myAppStaticData;
        settingFragment.appConfig = appConfig;
        Bundle args = new Bundle();
        args.putSerializable("appMenuItem", appMenuItem);
        args.putSerializable("myAppStaticData", myAppStaticData);
        args.putSerializable("appConfig", appConfig);
        settingFragment.setArguments(args);
        return settingFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        utilityClass = new UtilityClass(context);
        // The host must be a MainActivity, or this cast throws ClassCastException; onCreateView,
        // the back button and onResume all rely on this field.
        mainActivity = (MainActivity) context;
        dialogsUtil = new DialogsUtil(mainActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // The fields are null after re-creation through the empty constructor, so all three are
        // read back from the arguments that newInstance wrote. A null appConfig is the only check
        // made.
        if (appConfig == null && getArguments() != null) {
            appMenuItem = (AppMenuItem) getArguments().getSerializable("appMenuItem");
            myAppStaticData = (MyAppStaticData) getArguments().getSerializable("myAppStaticData");
            appConfig = (AppConfig) getArguments().getSerializable("appConfig");
        }
        // SettingMenuDescription hides this bar, and setting it visible here shows it again
        // whenever this screen's view is rebuilt.
        mainActivity.bottomBarLayout.setVisibility(View.VISIBLE);
        initInitialize(view);
        // The menu item's name is the title when one was passed; otherwise the fixed settings
        // string is used.
        if (appMenuItem != null) {
            txtPageTitle.setText(appMenuItem.getName());
        } else {
            txtPageTitle.setText(R.string.txt_settings);
        }
        return view;
    }

    private void initInitialize(View view) {
        LinearLayout channelIdContainer = view.findViewById(R.id.channel_id_container);
        TextView tvChannelId = view.findViewById(R.id.channel_id);
        // The version label is the version_str resource followed by a fixed "1.0".
        tvChannelId.setText(new StringBuffer(getString(R.string.version_str) + "1.0"));

        TextView tvTitleAppSetting = view.findViewById(R.id.tv_application_setting);
        TextView tvTitleToggleSetting = view.findViewById(R.id.tv_toggle_setting);
        tvSeekBarCapitalA = view.findViewById(R.id.tv_seek_bar_capital_a_setting);
        tvSeekBarSmallA = view.findViewById(R.id.tv_seek_bar_small_a_setting);
        tvSeekBarTextSetting = view.findViewById(R.id.tv_seek_bar_text_setting);
        TextView tvRefreshSectionSetting = view.findViewById(R.id.tv_refresh_listing_setting);
        tvMinsSetting = view.findViewById(R.id.tv_min_setting);
        TextView tvDescriptionSetting = view.findViewById(R.id.tv_information);
        toggleButton_settingScreen = view.findViewById(R.id.setting_page_toggle);
        seekBarSetting = view.findViewById(R.id.setting_seek_bar);
        editTextRefreshSection = view.findViewById(R.id.edit_text_refresh_section);
        seekBarLayout = view.findViewById(R.id.ll_seek_bar_layout);
        txtPageTitle = view.findViewById(R.id.tv_page_title);
        ImageButton btnBack = view.findViewById(R.id.back_button);
        RecyclerView recyclerView = view.findViewById(R.id.setting_menu_recycler);
        LinearLayout submitFeedBackButtonContainer = view.findViewById(R.id.submit_feedback_container);
        Button btnFeedBack = view.findViewById(R.id.btn_submit_feedback);

        // A failure on any typeface line is caught and printed, and the lines after it are
        // skipped, so later views keep their default typeface.
        try {
            tvChannelId.setTypeface(utilityClass.getFontFamily(getString(R.string.setting_page_font_family)));
            tvTitleAppSetting.setTypeface(utilityClass.getFontFamily(getString(R.string.setting_page_font_family)));
            tvTitleToggleSetting.setTypeface(utilityClass.getFontFamily(getString(R.string.setting_page_font_family)));
            tvSeekBarCapitalA.setTypeface(utilityClass.getFontFamily(getString(R.string.setting_page_font_family)));
            tvSeekBarSmallA.setTypeface(utilityClass.getFontFamily(getString(R.string.setting_page_font_family)));
            tvSeekBarTextSetting.setTypeface(utilityClass.getFontFamily(getString(R.string.setting_page_font_family)));
            tvRefreshSectionSetting.setTypeface(utilityClass.getFontFamily(getString(R.string.setting_page_font_family)));
            editTextRefreshSection.setTypeface(utilityClass.getFontFamily(getString(R.string.setting_page_font_family)));
            tvMinsSetting.setTypeface(utilityClass.getFontFamily(getString(R.string.setting_page_font_family)));
            tvDescriptionSetting.setTypeface(utilityClass.getFontFamily(getString(R.string.setting_page_font_family)));
            btnFeedBack.setTypeface(utilityClass.getFontFamily(getString(R.string.setting_page_font_family)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The field starts unfocusable; the focus block further down turns focusability back on
        // after the stored values are loaded.
        editTextRefreshSection.setFocusable(false);
        // sharedpreferences stays null when there is no activity, and the reads just below would
        // then throw NullPointerException, so this method must run while the fragment is attached.
        if (getActivity() != null) {
            sharedpreferences = getActivity().getSharedPreferences("sharePreference",
                    Context.MODE_PRIVATE);
        }
        // When nothing has been stored yet, progress is 0 and the toggle is TOGGLE_ON, which
        // leaves the seek bar disabled on first launch.
        int seekBarProgress = sharedpreferences.getInt("seekBarProgress", 0);
        toggleState = sharedpreferences.getInt("toggleState", AppConst.TOGGLE_ON);
        seekBarSetting.setProgress(seekBarProgress);
        // TOGGLE_OFF leaves the seek bar enabled, with the toggle_on label colours and a white
        // capital A. Any other stored value disables the bar and gives all three labels the
        // toggle_off colour.
        if (toggleState == AppConst.TOGGLE_OFF) {
            toggleButton_settingScreen.setChecked(false);
            tvSeekBarTextSetting.setTextColor(ContextCompat.getColor(getActivity(), R.color.setting_text_size_toggle_on_color));
            tvSeekBarSmallA.setTextColor(ContextCompat.getColor(getActivity(), R.color.setting_text_size_toggle_on_color));
            tvSeekBarCapitalA.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        } else {
            seekBarSetting.setEnabled(false);
            toggleButton_settingScreen.setChecked(true);
            tvSeekBarTextSetting.setTextColor(ContextCompat.getColor(getActivity(), R.color.setting_text_size_toggle_off_color));
            tvSeekBarSmallA.setTextColor(ContextCompat.getColor(getActivity(), R.color.setting_text_size_toggle_off_color));
            tvSeekBarCapitalA.setTextColor(ContextCompat.getColor(getActivity(), R.color.setting_text_size_toggle_off_color));
        }
        try {
            // Integer division turns the configured seconds into whole minutes: 900 s gives 15 and
            // 90 s gives 1. A stored refreshTime takes precedence over this default.
            int defaultRefresh = myAppStaticData.getAppConfig().getRefreshTimeInSec() / 60;
            int refreshMinute = sharedpreferences.getInt("refreshTime", defaultRefresh);
            // A stored or default value of zero or less is replaced by the default through
            // updateRefreshValue. Any exception here, such as a missing config, is only printed
            // and leaves the field empty.
            if (refreshMinute <= 0) {
                updateRefreshValue();
            } else {
                editTextRefreshSection.setText(String.valueOf(refreshMinute));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // appConfig must be non-null here. The feedback row shows only when a non-empty feedback
        // address is configured.
        if (appConfig.getFeedback() != null && appConfig.getFeedback().length() >= 1) {
            submitFeedBackButtonContainer.setVisibility(View.VISIBLE);
            btnFeedBack.setText("Feedback");
        } else {
            submitFeedBackButtonContainer.setVisibility(View.GONE);
        }
        // Sets the min/mins label for the value just loaded; it returns early if the field is
        // still empty.
        displayMinuteText();

        // Both branches request focus and make the field focusable again; they differ only in
        // whether the cursor is shown.
        if (editTextRefreshSection.hasFocus()) {
            editTextRefreshSection.requestFocus();
            editTextRefreshSection.setFocusable(true);
            editTextRefreshSection.setFocusableInTouchMode(true);
            editTextRefreshSection.setCursorVisible(true);
        } else {
            editTextRefreshSection.requestFocus();
            editTextRefreshSection.setFocusable(true);
            editTextRefreshSection.setFocusableInTouchMode(true);
            editTextRefreshSection.setCursorVisible(false);
        }
        // Any touch shows the cursor. Returning false leaves the event unconsumed, so the EditText
        // still handles the touch itself.
        editTextRefreshSection.setOnTouchListener((v, event) -> {
            editTextRefreshSection.requestFocus();
            editTextRefreshSection.setFocusable(true);
            editTextRefreshSection.setFocusableInTouchMode(true);
            editTextRefreshSection.setCursorVisible(true);
            return false;
        });

        // On the keyboard's Done action, the regex drops leading zeros but keeps the last digit,
        // so "007" becomes "7" and "000" becomes "0". Empty text or 0 is then replaced by the
        // config default, and the cursor moves to the end. Returning false lets the IME apply its
        // own Done handling.
        editTextRefreshSection.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                try {
                    String refresh = editTextRefreshSection.getText().toString().replaceAll("^0+(?=\\d+$)", "");
                    editTextRefreshSection.setText(refresh);
                    int refreshValue = 0;
                    if (refresh.length() > 0) {
                        refreshValue = Integer.parseInt(refresh);
                    }
                    if (refresh.length() <= 0 || refreshValue == 0) {
                        updateRefreshValue();
                    }
                    editTextRefreshSection.setSelection(editTextRefreshSection.getText().toString().length());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Runs for every editor action, not only Done.
            displayMinuteText();
            return false;
        });

        // onTextChanged only updates the label, while afterTextChanged saves positive values and
        // sends 0 to updateRefreshValue. Text too large for an int, e.g. "99999999999", throws
        // NumberFormatException, which is caught and printed, and nothing is stored.
        editTextRefreshSection.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    displayMinuteText();
                } else {
                    // An empty field shows the singular label.
                    tvMinsSetting.setText(getString(R.string.txt_min));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Empty text is skipped here; it is replaced with the default only on Done or
                    // when focus leaves the field.
                    if (s.toString().length() > 0) {
                        String refreshTime = editTextRefreshSection.getText().toString();
                        int refreshValue = Integer.parseInt(refreshTime);
                        if (refreshValue > 0) {
                            editor = sharedpreferences.edit();
                            editor.putInt("refreshTime", refreshValue);
                            editor.apply();
                        } else {
                            // updateRefreshValue calls setText only when the text differs from the
                            // default, so re-entry into this watcher stops after one round. For
                            // example, with a default of 15, "0" becomes "15", which then
                            // re-enters and is stored as a positive value.
                            updateRefreshValue();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        // Losing focus applies the same leading-zero trim and default fallback as the Done action,
        // which covers leaving the field without pressing Done.
        editTextRefreshSection.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                try {
                    String refresh = editTextRefreshSection.getText().toString().replaceAll("^0+(?=\\d+$)", "");
                    editTextRefreshSection.setText(refresh);
                    int refreshValue = 0;
                    if (refresh.length() > 0) {
                        refreshValue = Integer.parseInt(refresh);
                    }
                    if (refresh.length() <= 0 || refreshValue == 0) {
                        updateRefreshValue();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        // Checked means TOGGLE_ON: the seek bar is disabled and its row dimmed to 0.7 alpha.
        // Unchecked enables the bar at full alpha. The state is saved at once, so the next
        // onCreateView restores it.
        toggleButton_settingScreen.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (toggleButton_settingScreen.isChecked()) {
                seekBarLayout.setAlpha((float) 0.7);
                tvSeekBarTextSetting.setTextColor(ContextCompat.getColor(mainActivity, R.color.setting_text_size_toggle_off_color));
                tvSeekBarSmallA.setTextColor(ContextCompat.getColor(mainActivity, R.color.setting_text_size_toggle_off_color));
                tvSeekBarCapitalA.setTextColor(ContextCompat.getColor(mainActivity, R.color.setting_text_size_toggle_off_color));
                toggleState = AppConst.TOGGLE_ON;
                editor = sharedpreferences.edit();
                editor.putInt("toggleState", AppConst.TOGGLE_ON);
                editor.apply();
                seekBarSetting.setEnabled(false);
            } else {
                seekBarLayout.setAlpha((float) 1);
                tvSeekBarTextSetting.setTextColor(ContextCompat.getColor(mainActivity, R.color.setting_text_size_toggle_on_color));
                tvSeekBarSmallA.setTextColor(ContextCompat.getColor(mainActivity, R.color.setting_text_size_toggle_on_color));
                tvSeekBarCapitalA.setTextColor(ContextCompat.getColor(mainActivity, R.color.white));
                seekBarSetting.setEnabled(true);
                toggleState = AppConst.TOGGLE_OFF;
                editor = sharedpreferences.edit();
                editor.putInt("toggleState", toggleState);
                // commit writes synchronously, whereas the checked branch uses apply, which writes
                // in the background.
                editor.commit();

            }
        });
        // fromUser is not checked, so any progress change saves both the raw progress and the
        // derived text size. The listener is attached after the initial setProgress, so loading
        // the stored value does not trigger it.
        seekBarSetting.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textSizeSettingScreen = progress;
                System.out.print(progress + " , ");
                editor = sharedpreferences.edit();
                editor.putInt("seekBarProgress", progress);
                // Truncated size examples: progress 0 gives 18, 10 gives 24 (from 24.6) and 50
                // gives 51.
                textSizeSettingScreen = (int) (18 + (progress * .66));
                editor.putInt("textSizeName", textSizeSettingScreen);
                editor.apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Makes the refresh field unfocusable before acting. With no connection, a dialog shows
        // the configured connection error message instead of opening mail.
        btnFeedBack.setOnClickListener(v -> {
            editTextRefreshSection.setFocusable(false);
            if (utilityClass.checkInternetConnection()) {
                submitFeedback();
            } else {
                dialogsUtil.showDialogWithOKButton(null, AppConst.MAIN_ACTIVITY_INDEX_SETTING_PAGE, myAppStaticData.getAppMessages().getInternetConnectionErr());
                LogUtil.getInstance().i(TAG, "onClick: ");
            }
        });
        btnBack.setOnClickListener(v -> {
            if (mainActivity != null)
                mainActivity.onBackPressed();
        });

        // A GestureDetector turns raw touches on the version row into a double-tap callback.
        // onTouch returns true so the row keeps receiving the whole event stream the detector
        // needs to see a second tap.
        channelIdContainer.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector gestureDetector = new GestureDetector(getActivity(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDoubleTap(MotionEvent event) {
                            //Do Double Tap Operation
                            showVersionInformationDialog();
                            return super.onDoubleTap(event);
                        }
                    });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
        // The menu list is filled only when a menu item was passed; otherwise the RecyclerView
        // stays empty.
        if (appMenuItem != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(new SettingPageAdapter(getActivity(), appMenuItem,
                    getFragmentManager(), myAppStaticData.getAppMessages()));
        }
    }

    /**
     * Values above 1 get the plural label, and 0 or 1 get the singular one. Empty text returns
     * without changing the label, and non-numeric or overflowing text is caught and printed.
     */
    private void displayMinuteText() {
        try {
            if (editTextRefreshSection.getText() == null || editTextRefreshSection.getText().toString().length() <= 0)
                return;
            int refreshValue = Integer.valueOf(editTextRefreshSection.getText().toString());
            if (refreshValue > 1) {
                tvMinsSetting.setText(getString(R.string.txt_min_s));
            } else {
                tvMinsSetting.setText(getString(R.string.txt_min));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a mailto Intent to the configured feedback address, with the app name plus " Android
     * app" as the subject.
     */
    private void submitFeedback() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", appConfig.getFeedback(), null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)
                + " Android app");
        if (getActivity() != null) {
            // A chooser opens only if some app can handle the mailto Intent; otherwise a short
            // toast shows the configured mail error. Nothing happens while the fragment is
            // detached.
            if (emailIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(Intent.createChooser(emailIntent,
                        getResources().getString(R.string.txt_submit_feedback)));
            } else {
                Toast.makeText(getActivity(), myAppStaticData.getAppMessages().getMailErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Resets the field and the stored refreshTime to the config default in minutes. The setText
     * call, made only when the field does not already hold the default, also triggers the
     * TextWatcher.
     */
    private void updateRefreshValue() {
        try {
            // Uses the same seconds-to-minutes division as initInitialize, so both agree on the
            // default.
            int defaultRefresh = myAppStaticData.getAppConfig().getRefreshTimeInSec() / 60;
            if (!editTextRefreshSection.getText().toString().equals(String.valueOf(defaultRefresh)))
                editTextRefreshSection.setText(String.valueOf(defaultRefresh));
            editor = sharedpreferences.edit();
            editor.putInt("refreshTime", defaultRefresh);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    /Help to show version information dialog
     */
    private void showVersionInformationDialog() {
        // Shows a title-less dialog on a transparent background. The layout is set once, then
        // inflated again with a minimum width of 70% of the activity's visible display frame and
        // set a second time, so the views found below belong to that second copy. For example, a
        // frame 1080 pixels wide gives a 756-pixel minimum width.
        if (getActivity() != null) {
            Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            dialog.setContentView(R.layout.version_information_dialog);
            dialog.show();
            Rect displayRect = new Rect();
            Window window = getActivity().getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRect);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View layout = inflater.inflate(R.layout.version_information_dialog, new LinearLayout(getContext()), false);
            layout.setMinimumWidth((int) (displayRect.width() * 0.7f));
            dialog.setContentView(layout);

            Button btnOk = dialog.findViewById(R.id.btn_ok);
            TextView tvHost = dialog.findViewById(R.id.host_location);
            TextView tvFeedUrl = dialog.findViewById(R.id.feed_url);
            TextView tvLine = dialog.findViewById(R.id.txt_horizontal_line);
            TextView tvVersion = dialog.findViewById(R.id.version_name);
            TextView tvVersionCode = dialog.findViewById(R.id.version_code);
            // The host row is hidden; the feed address, version name and version code rows get
            // fixed texts passed through getModifiedString.
            tvHost.setVisibility(View.GONE);
            tvFeedUrl.setText(utilityClass.getModifiedString(getString(R.string.feed_url)
                    + " https://hub.example/tncms/webservice/v1/ott/profile_config/?id=PROFILE_CONFIG_ID"));
            tvVersion.setText(utilityClass.getModifiedString(getString(R.string.version_name) + " 1.0"));
            tvVersionCode.setText(utilityClass.getModifiedString(getString(R.string.version_code) + " 12"));
            tvLine.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dialog_border_color));
            btnOk.setTypeface(utilityClass.getFontFamily(getString(R.string.dialog_button_font_family)));
            btnOk.setOnClickListener(view -> dialog.dismiss());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the Settings button in the host's menu as selected each time this screen resumes.
        mainActivity.customHighLightSelectedMenuItem(mainActivity.btnSetting, true);
    }

}

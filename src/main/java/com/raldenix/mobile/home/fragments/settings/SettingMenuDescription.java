/*
 * Shows one setting category's HTML as plain text on a page with the host's top and bottom bars
 * hidden. The category comes from newInstance, or from the arguments bundle after re-creation.
 * onCreateView renders it and routes the Done button through SettingPresenter back to
 * buttonClicked, which goes back through the host activity.
 */
package com.raldenix.mobile.home.fragments.settings;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raldenix.mobile.R;
import com.raldenix.mobile.data.models.MiCategory;
import com.raldenix.mobile.home.activity.MainActivity;

/**
 * Shows the description of a setting menu item.
 */

public class SettingMenuDescription extends Fragment implements SettingPresenter.SettingView {

    private String description;
    private MiCategory miCategory;
    private MainActivity mainActivity;
    public int callFrom;

    private SettingPresenter presenter;

    /**
     * getHtml is read here, so miCategoryObject must not be null. Values live in fields and in the
     * arguments bundle, which a re-created fragment reads them back from.
     */
    public static SettingMenuDescription newInstance(MiCategory miCategoryObject, int callingFrom) {
        SettingMenuDescription settingMenuDescription = new SettingMenuDescription();
        settingMenuDescription.description = miCategoryObject.getHtml();
        settingMenuDescription.miCategory = miCategoryObject;
        settingMenuDescription.callFrom = callingFrom;
        Bundle args = new Bundle();
        args.putSerializable("miCategory", miCategoryObject);
        args.putInt("callFrom", callingFrom);
        settingMenuDescription.setArguments(args);
        return settingMenuDescription;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_menu_description, container, false);
        // The fields are null after the system re-creates the fragment, so the category and caller
        // code are read back from the arguments; a null miCategory is the check.
        if (miCategory == null && getArguments() != null) {
            miCategory = (MiCategory) getArguments().getSerializable("miCategory");
            callFrom = getArguments().getInt("callFrom");
        }
        // The bars are hidden only when the host is a MainActivity; for any other host
        // mainActivity stays null and buttonClicked does nothing.
        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
            mainActivity.bottomBarLayout.setVisibility(View.GONE);
            mainActivity.rlTopBarLayout.setVisibility(View.GONE);
        }

        presenter = new SettingPresenter(this);

        TextView tvAboutDescription = view.findViewById(R.id.tv_about_description);
        Button btnBack = view.findViewById(R.id.btn_done);
        try {
            String about = miCategory.getHtml();
            // Newlines become <br> because HTML parsing would collapse them into spaces. toString
            // then drops all styling, leaving plain text with line breaks. A null category or HTML
            // throws inside the try and leaves the text unset.
            about = about.replace("\n", "<br>");

            // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists from API 24; older
            // versions use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                tvAboutDescription.setText(Html.fromHtml(about, Html.FROM_HTML_MODE_LEGACY).toString());
            else
                tvAboutDescription.setText(Html.fromHtml(about).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvAboutDescription.setVisibility(View.VISIBLE);

        btnBack.setOnClickListener(v -> {
            presenter.onDoneButtonClicked();
        });
        return view;
    }

    /**
     * Reached through the presenter when Done is pressed.
     */
    @Override
    public void buttonClicked() {
        if (mainActivity != null)
            mainActivity.onBackPressed();
    }
}

/*
 * Forwards a Done click from the view through onDoneButtonClicked to SettingView.buttonClicked;
 * the presenter holds no other state.
 */
package com.raldenix.mobile.home.fragments.settings;

import android.app.Dialog;

import com.raldenix.mobile.utility.DialogsUtil;

/**
 * Setting presenter.
 */
class SettingPresenter {

    private SettingView settingView;

    SettingPresenter(SettingView settingView) {
        this.settingView = settingView;
    }

    void onDoneButtonClicked() {
        settingView.buttonClicked();
    }


    /**
     * Both dialog callbacks have empty defaults, so an implementer only needs to supply
     * buttonClicked.
     */
    interface SettingView extends DialogsUtil.DialogBtnPressResponse {

        void buttonClicked();

        @Override
        default void dialogLeftButtonPressed(Dialog dialog, int callFrom) {

        }

        @Override
        default void dialogRightButtonPressed(Dialog dialog, int callFrom) {

        }
    }
}

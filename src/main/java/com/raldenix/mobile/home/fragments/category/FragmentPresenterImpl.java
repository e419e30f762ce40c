/*
 * Relays category taps and dialog OK presses to the view it was built with, adding only a log line
 * with the request code for OK presses. It holds no other state, and its package-private
 * constructor limits creation to code in this package, such as CategoryFragment.
 */
package com.raldenix.mobile.home.fragments.category;

import android.app.Dialog;

import com.raldenix.mobile.data.models.MiCategory;
import com.raldenix.mobile.utility.LogUtil;

public class FragmentPresenterImpl implements FragmentContract.FragmentPresenter {
    private static final String TAG = "PlFragmentPresenterImpl";
    private FragmentContract.FragmentView fragmentView;

    FragmentPresenterImpl(FragmentContract.FragmentView fragmentView) {
        this.fragmentView = fragmentView;
    }

    @Override
    public void dialogOKButtonPressed(Dialog dialog, int requestCode) {
        fragmentView.onOkButtonClicked();
        LogUtil.getInstance().i(TAG, requestCode + "=dialogOKButtonPressed: ");
    }

    @Override
    public void onCategoryItemClicked(MiCategory miCategory, int adapterPosition, boolean isWatchAll) {
        fragmentView.onCategoryItemClicked(miCategory,adapterPosition,isWatchAll);
    }

}

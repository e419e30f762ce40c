/*
 * Passes the search action from the presenter straight to the view it was built with, then logs
 * it; the view's onSearchAction does the actual checks and navigation.
 */
package com.raldenix.mobile.home.fragments.search;

import com.raldenix.mobile.utility.LogUtil;

public class SearchFragmentPresenterImpl implements SearchFragmentContract.FragmentPresenter {
    private static final String TAG = "PlFragmentPresenterImpl";
    private SearchFragmentContract.SearchFragmentView searchFragmentView;

    SearchFragmentPresenterImpl(SearchFragmentContract.SearchFragmentView searchFragmentView) {
        this.searchFragmentView = searchFragmentView;
    }

    @Override
    public void onSearchAction() {
        searchFragmentView.onSearchAction();
        LogUtil.getInstance().i(TAG, "onSearchAction: ");

    }
}

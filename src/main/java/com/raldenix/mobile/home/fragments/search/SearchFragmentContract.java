/*
 * Splits the search screen into a view, which also listens for clicks, touches and dialog buttons,
 * and a presenter, both exposing onSearchAction.
 */
package com.raldenix.mobile.home.fragments.search;

import android.view.View;

import com.raldenix.mobile.utility.DialogsUtil;

public interface SearchFragmentContract {
    interface SearchFragmentView extends View.OnClickListener, View.OnTouchListener, DialogsUtil.DialogBtnPressResponse {

        void onSearchAction();

    }

    interface FragmentPresenter {
        void onSearchAction();
    }
}

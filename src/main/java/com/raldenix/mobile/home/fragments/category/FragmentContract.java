/*
 * Declares the three callback roles of the category screen. The presenter receives adapter taps
 * and dialog OK presses, the view gets them back from the presenter, and the host activity
 * receives the final choice with the back-stack and notification details.
 */
package com.raldenix.mobile.home.fragments.category;

import com.raldenix.mobile.data.models.MiCategory;
import com.raldenix.mobile.data.models.NotificationDataModel;
import com.raldenix.mobile.utility.DialogsUtil;

public interface FragmentContract {

     interface FragmentPresenter extends DialogsUtil.DialogBtnPressResponse {
        void onCategoryItemClicked(MiCategory miCategory, int adapterPosition, boolean isWatchAll);
    }

     interface FragmentView {
        void onOkButtonClicked();

        void onCategoryItemClicked(MiCategory miCategory, int adapterPosition, boolean isWatchAll);

    }
    public interface OnCategoryItemClicked {
        void onCategoryItemClicked(MiCategory miCategory, int adapterPosition, boolean isWatchAll, boolean addToBackStack, NotificationDataModel notificationDataModel);
    }
}

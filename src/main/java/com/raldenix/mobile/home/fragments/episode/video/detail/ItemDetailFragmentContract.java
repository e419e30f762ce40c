/*
 * Pairs a view that handles favourite and remove actions with a presenter that receives clicked
 * view ids.
 */
package com.raldenix.mobile.home.fragments.episode.video.detail;

public interface ItemDetailFragmentContract {

    interface ItemDetailFragmentView {
        void onRemoveButtonClicked();

        void onFavoriteButtonClicked();
    }

    interface ItemDetailFragmentPresenter {
        void onItemClicked(int id);
    }

}

/*
 * Routes clicks back to the item detail view by view id: the favourite button's id calls
 * onFavoriteButtonClicked, and the remove button's id calls onRemoveButtonClicked.
 */
package com.raldenix.mobile.home.fragments.episode.video.detail;

import com.raldenix.mobile.R;

public class ItemDetailPagePresenterImpl implements ItemDetailFragmentContract.ItemDetailFragmentPresenter {
    private ItemDetailFragmentContract.ItemDetailFragmentView fragmentView;

    ItemDetailPagePresenterImpl(ItemDetailFragmentContract.ItemDetailFragmentView fragmentView) {
        this.fragmentView = fragmentView;
    }

    @Override
    public void onItemClicked(int id) {
        // Any other id falls through both cases and is ignored.
        switch (id) {
            case R.id.img_button_fav:
                fragmentView.onFavoriteButtonClicked();
                break;
            case R.id.img_button_remove:
                fragmentView.onRemoveButtonClicked();
                break;
        }
    }
}

/*
 * Shows one media item's title and summary with a favourite toggle and a remove button, keeping
 * favourites in DataBaseHandler. The item arrives as a serialized argument, and newInstance sets
 * the listener directly on the instance. Both buttons pass their view id to
 * ItemDetailPagePresenterImpl, which calls back onFavoriteButtonClicked or onRemoveButtonClicked.
 * isItemAddedInFavourite starts from the database when the view is created and flips on each
 * favourite click. Removal depends on that flag, and onResume applies text sizes from shared
 * preferences.
 */
package com.raldenix.mobile.home.fragments.episode.video.detail;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raldenix.mobile.R;
import com.raldenix.mobile.data.local.DataBaseHandler;
import com.raldenix.mobile.data.models.MyMedia;
import com.raldenix.mobile.root.app.AppConst;
import com.raldenix.mobile.utility.UtilityClass;

import java.util.Objects;

public class ItemDetailFragment extends Fragment implements ItemDetailFragmentContract.ItemDetailFragmentView {

    private static final String ARG_PARAM1 = "param1";

    private ItemDetailFragmentContract.ItemDetailFragmentPresenter detailFragmentPresenter;
    private ImageButton imgButtonFav, imgButtonRemove;
    private TextView tvItemDetailTitle, tvItemDetailDescription;
    private OnItemDetailInteractionListener mListener;
    private MyMedia myMedia;
    private DataBaseHandler dataBaseHandler;
    private UtilityClass utilityClass;

    /**
     * In-memory favourite state, set from the database in onCreateView and flipped on each
     * favourite click; onRemoveButtonClicked reads it.
     */
    private boolean isItemAddedInFavourite;

    public static ItemDetailFragment newInstance(MyMedia myMedia, OnItemDetailInteractionListener listener) {
        ItemDetailFragment fragment = new ItemDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, myMedia);
        // The listener lives only in this field, not in the Bundle, so a fragment the system
        // recreates has a null listener and the remove callback is skipped.
        fragment.mListener = listener;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utilityClass = new UtilityClass(getActivity());
        if (getArguments() != null) {
            // onCreateView and the click handlers use myMedia without a null check, so the
            // fragment is meant to be created through newInstance.
            myMedia = (MyMedia) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ma_episode_item_description, container, false);
        dataBaseHandler = new DataBaseHandler(getContext());
        findViewById(view);

        detailFragmentPresenter = new ItemDetailPagePresenterImpl(this);

        // Title and summary go through htmlToStringConvert before display, so the views show
        // converted text rather than raw markup.
        tvItemDetailDescription.setText(utilityClass.htmlToStringConvert(myMedia.getSummary()));
        tvItemDetailTitle.setText(utilityClass.htmlToStringConvert(myMedia.getTitle()));

        // The resource only hides the button; the database lookup below runs either way.
        if (getResources().getBoolean(R.bool.is_enable_app_favorites)) {
            imgButtonFav.setVisibility(View.VISIBLE);
        } else {
            imgButtonFav.setVisibility(View.GONE);
        }

        if (dataBaseHandler.isItemExist(myMedia.getId())) {
            imgButtonFav.setBackgroundResource(R.drawable.favorites_on);
            isItemAddedInFavourite = true;
        } else {
            imgButtonFav.setBackgroundResource(R.drawable.favorites_off);
            isItemAddedInFavourite = false;
        }
        imgButtonFav.setOnClickListener(v -> {
            detailFragmentPresenter.onItemClicked(v.getId());
        });

        // The remove button shares the same presenter routing as the favourite button; the
        // presenter tells them apart by view id.
        imgButtonRemove.setOnClickListener(v -> {
            detailFragmentPresenter.onItemClicked(v.getId());
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            SharedPreferences sharedPreferences = Objects.requireNonNull(getActivity()).getSharedPreferences("sharePreference", Context.MODE_PRIVATE);
            // Defaults when nothing is stored: size 19 with the toggle on.
            int textSize = sharedPreferences.getInt("textSizeName", 19);
            int state = sharedPreferences.getInt("toggleState", AppConst.TOGGLE_ON);
            if (state != AppConst.TOGGLE_OFF) {
                // Default text sizes when the custom size toggle is not off
                tvItemDetailTitle.setTextSize(19.0F);
                tvItemDetailDescription.setTextSize(16.0F);
            } else {
                // The description is scaled to 67 percent of the stored size and truncated, e.g.
                // textSize 24 gives (int)16.08 = 16 and the default 19 gives 12.
                tvItemDetailDescription.setTextSize((int) (textSize * 0.67));
                tvItemDetailTitle.setTextSize(textSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findViewById(View view) {
        imgButtonFav = view.findViewById(R.id.img_button_fav);
        imgButtonRemove = view.findViewById(R.id.img_button_remove);
        tvItemDetailTitle = view.findViewById(R.id.tv_item_detail_title);
        tvItemDetailDescription = view.findViewById(R.id.tv_item_detail_description);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, onRemoveButtonClicked no longer reports to the host.
        mListener = null;
    }

    @Override
    public void onRemoveButtonClicked() {
        // When the item is still favourited, remove leaves the database untouched.
        if (!isItemAddedInFavourite && dataBaseHandler.isItemExist(myMedia.getId())) {
            dataBaseHandler.deleteDataItem(myMedia.getId());
        }
        // The database is checked again, so isRemoved is true only when the flag is off and no row
        // remains. A favourited item always reports false.
        boolean isRemoved = (!isItemAddedInFavourite && !dataBaseHandler.isItemExist(myMedia.getId()));
        if (mListener != null)
            mListener.onDetailPageRemoveButtonClicked(myMedia, isRemoved);
    }

    @Override
    public void onFavoriteButtonClicked() {
        // The flag and icon flip first, then the database is synced. The existence checks stop a
        // duplicate insert or a delete of a missing row.
        if (isItemAddedInFavourite) {
            imgButtonFav.setBackgroundResource(R.drawable.favorites_off);
            isItemAddedInFavourite = false;
        } else {
            imgButtonFav.setBackgroundResource(R.drawable.favorites_on);
            isItemAddedInFavourite = true;
        }
        if (isItemAddedInFavourite && !dataBaseHandler.isItemExist(myMedia.getId())) {
            dataBaseHandler.insertDataItem(myMedia);
        } else if (!isItemAddedInFavourite && dataBaseHandler.isItemExist(myMedia.getId())) {
            dataBaseHandler.deleteDataItem(myMedia.getId());
        }
    }

    /**
     * The host implements this to learn whether the item was removed.
     */
    public interface OnItemDetailInteractionListener {
        void onDetailPageRemoveButtonClicked(MyMedia myMedia, boolean isRemoved);
    }
}

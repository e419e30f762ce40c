/*
 * Adapter for a menu item's categories. Each MiCategory becomes a card whose layout, placeholder
 * and watch button depend on its context string. Context pc uses its own layout and placeholder,
 * ls shows the watch-live button, and any other value, including null, is treated as VOD. Taps on
 * the card body or the watch button go to the FragmentContract presenter with a flag saying which
 * was hit. updateCategories swaps in another menu item's list and redraws all cards.
 */
package com.raldenix.mobile.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.raldenix.mobile.R;
import com.raldenix.mobile.data.models.AppMenuItem;
import com.raldenix.mobile.data.models.MiCategory;
import com.raldenix.mobile.home.fragments.category.FragmentContract;
import com.raldenix.mobile.utility.LogUtil;
import com.raldenix.mobile.utility.UtilityClass;

import java.util.ArrayList;

public class CategoryAdaptor extends RecyclerView.Adapter<CategoryAdaptor.ViewHolder> {

    private static final String TAG = "CategoryAdaptor";
    private ArrayList<MiCategory> miCategories;
    private Context context;
    private UtilityClass utilityClass;
    private FragmentContract.FragmentPresenter presenter;
    /**
     * Arbitrary values that only need to differ from one another, since this adapter chooses its
     * own layout for each type.
     */
    private final int VIEW_TYPE_PC = 123, VIEW_TYPE_LS = 321, VIEW_TYPE_VOD = 231;

    public CategoryAdaptor(Context context, AppMenuItem menuItem) {
        this.context = context;
        utilityClass = new UtilityClass(context);
        // getItemCount calls size() on whatever getCategories returns, so a null list would throw
        // there.
        this.miCategories = menuItem.getCategories();
    }

    @Override
    public int getItemCount() {
        return miCategories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The match ignores case. pc gives VIEW_TYPE_PC, ls gives VIEW_TYPE_LS, and any other
        // value or null gives VIEW_TYPE_VOD. For example, context LS maps to 321.
        return (miCategories.get(position).getContext() == null || !miCategories.get(position).getContext().equalsIgnoreCase("pc")) ?
                (miCategories.get(position).getContext() == null || !miCategories.get(position).getContext().equalsIgnoreCase("ls")) ?
                        VIEW_TYPE_VOD : VIEW_TYPE_LS : VIEW_TYPE_PC;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // LS and VOD cards share one layout. Only pc cards get the other one.
        if (viewType == VIEW_TYPE_PC) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_list_item_1_1, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_list_item_16_9, parent, false));
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTitleCategory;
        ImageView ivThumbnailCategory;
        RelativeLayout rlRootLayoutCategory;
        Button buttonWatchAll;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitleCategory = itemView.findViewById(R.id.tv_title_category);
            ivThumbnailCategory = itemView.findViewById(R.id.iv_thumbnail_category);
            rlRootLayoutCategory = itemView.findViewById(R.id.rl_root_layout_category);
            buttonWatchAll = itemView.findViewById(R.id.btn_watch_all);
            // The font and the default button image are set once per holder. LS rows have their
            // own view type, so an LS holder is reused only for LS rows, and the watch_live image
            // set at bind time never carries over to VOD cards.
            tvTitleCategory.setTypeface(utilityClass.getFontFamily(context.getString(R.string.avenir_light)));
            buttonWatchAll.setBackgroundResource(R.drawable.watch_all);
            itemView.setTag(itemView);
            rlRootLayoutCategory.setOnClickListener(this);
            buttonWatchAll.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            LogUtil.getInstance().i(TAG, "onClick: 231");
            // A tap while the list is being replaced has no position yet and is dropped.
            if (presenter != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                if (view == rlRootLayoutCategory) {
                    // false marks a tap on the card body. The watch button passes true.
                    presenter.onCategoryItemClicked(miCategories.get(getAdapterPosition()), getAdapterPosition(), false);
                } else if (view == buttonWatchAll) {
                    presenter.onCategoryItemClicked(miCategories.get(getAdapterPosition()), getAdapterPosition(), true);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            String thumbUrl = miCategories.get(position).getImage();
            // The placeholder follows the same split as the layout: pc or everything else.
            int placeHolder = (getItemViewType(position) == VIEW_TYPE_PC) ?
                    R.drawable.default_pc_img : R.drawable.default_vod_ls_img;

            if (getItemViewType(position) == VIEW_TYPE_LS) {
                holder.buttonWatchAll.setBackgroundResource(R.drawable.watch_live);
            } else if (miCategories.get(position).getType().equalsIgnoreCase("page")) {
                holder.buttonWatchAll.setVisibility(View.INVISIBLE);
            } else {
                holder.buttonWatchAll.setVisibility(View.VISIBLE);
            }
            // INVISIBLE hides the label but keeps its space in the layout.
            if (miCategories.get(position).isHideLabel()) {
                holder.tvTitleCategory.setVisibility(View.INVISIBLE);
            } else {
                holder.tvTitleCategory.setVisibility(View.VISIBLE);
            }
            // DiskCacheStrategy.ALL stores both the source and the transformed image on disk. The
            // placeholder shows until the load finishes.
            Glide.with(context)
                    .load(thumbUrl)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(placeHolder)
                            .placeholder(placeHolder))
                    .into(holder.ivThumbnailCategory);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try, so the name is set even when the button or image setup
        // failed.
        holder.tvTitleCategory.setText(miCategories.get(position).getName());
    }

    public void setCategoryItemClicked(FragmentContract.FragmentPresenter presenter) {
        this.presenter = presenter;
    }

    public void updateCategories(AppMenuItem item) {
        this.miCategories = item.getCategories();
        // Redraws all cards. The presenter set earlier stays attached.
        notifyDataSetChanged();
    }
}

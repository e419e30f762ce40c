/*
 * Binds a category's media items to rows in one of two layouts, picked from the category's
 * context. A context of "ls", in any case, gives a live card with a watch button, and any other
 * value or null gives an episode row with thumbnail, title and publish time. getItemViewType and
 * onCreateViewHolder apply the same test, so every row in the list shares one layout. Taps in
 * either holder go to the presenter given through setClickListener, along with a flag, the tapped
 * view and the adapter position. updateList replaces the items and the category together and
 * redraws all rows.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.raldenix.mobile.R;
import com.raldenix.mobile.data.models.MiCategory;
import com.raldenix.mobile.data.models.MyMedia;
import com.raldenix.mobile.home.fragments.mvp.BaseFragmentContract;
import com.raldenix.mobile.utility.UtilityClass;

import java.util.ArrayList;

public class VideoEpisodeAdaptor extends RecyclerView.Adapter<VideoEpisodeAdaptor.BaseViewHolder> {
    private Context context;
    private ArrayList<MyMedia> mediaModels;
    private UtilityClass utilityClass;
    /**
     * Stays null until setClickListener is called, and until then both holder types ignore taps.
     */
    private BaseFragmentContract.FragmentPresenter clickListener;
    private MiCategory miCategory;


    /**
     * The list and category are held as passed. The category decides the layout and view type of
     * every row, so it must be non-null.
     */
    public VideoEpisodeAdaptor(Context context, ArrayList<MyMedia> mediaModels, MiCategory miCategory) {
        this.context = context;
        this.mediaModels = mediaModels;
        this.miCategory = miCategory;
        utilityClass = new UtilityClass(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is chosen from the category for the whole adapter, not per item.
        // getItemViewType follows the category too, so a new category's rows get their own layout.
        if (miCategory.getContext() != null && miCategory.getContext().equalsIgnoreCase("ls"))
            return new VideoEpisodeAdaptor.ViewHolderLive(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list_item_16_9, parent, false));
        else
            return new VideoEpisodeAdaptor.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.episode_list_item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        if (holder instanceof VideoEpisodeAdaptor.ViewHolder) {
            VideoEpisodeAdaptor.ViewHolder viewHolder = (VideoEpisodeAdaptor.ViewHolder) holder;
            try {
                // Images are cached on disk in both original and transformed form, and the default
                // drawable shows while loading and on failure. If reading the URL throws, for
                // example when getImage returns null, the catch skips the request, and the title
                // and date below are still set.
                Glide.with(context)
                        .load(mediaModels.get(position).getImage().getUrl())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.default_vod_ls_img)
                                .error(R.drawable.default_vod_ls_img))
                        .into(viewHolder.ivMediaThumbnail);
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewHolder.tvCardListTitle.setText(mediaModels.get(position).getTitle());
            if (miCategory.getContext() != null && miCategory.getContext().equalsIgnoreCase("ls")) {
                viewHolder.tvCardListPubDate.setVisibility(View.INVISIBLE);
            } else {
                // The date text is what getPublishTimeInfo makes of the item's updated date.
                viewHolder.tvCardListPubDate.setText(utilityClass.getPublishTimeInfo(mediaModels.get(position).getUpdatedDate()));

            }


        } else if (holder instanceof VideoEpisodeAdaptor.ViewHolderLive) {
            VideoEpisodeAdaptor.ViewHolderLive viewHolderLive = (VideoEpisodeAdaptor.ViewHolderLive) holder;

            viewHolderLive.tvTitleCategory.setText(mediaModels.get(position).getTitle());
            // This overrides the watch_all background set in the holder's constructor, so every
            // bound live row shows watch_live.
            viewHolderLive.buttonWatchAll.setBackgroundResource(R.drawable.watch_live);
            try {
                Glide
                        .with(context)
                        .load(mediaModels.get(position).getImage().getUrl())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.default_vod_ls_img)
                                .error(R.drawable.default_vod_ls_img))
                        .into(viewHolderLive.ivThumbnailCategory);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    public int getItemCount() {
        return mediaModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The same type is returned for every position: 1 for a context of "ls" in any case, and 0
        // otherwise, including a null context. Changing the category therefore changes the type of
        // all rows, and RecyclerView then builds fresh holders instead of reusing holders of the
        // old layout.
        return miCategory.getContext() != null && miCategory.getContext().equalsIgnoreCase("ls") ? 1 : 0;
    }

    public void setClickListener(BaseFragmentContract.FragmentPresenter clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * The list and the category are both swapped before the single full refresh. That way the next
     * getItemViewType and onCreateViewHolder calls both see the new category.
     */
    public void updateList(ArrayList<MyMedia> lists, MiCategory category) {
        this.mediaModels = lists;
        this.miCategory = category;
        notifyDataSetChanged();
    }

    /**
     * Each concrete holder must supply onClick. The shared base lets onCreateViewHolder return
     * either layout's holder under one type.
     */
    abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        BaseViewHolder(View view) {
            super(view);
        }
    }

    class ViewHolder extends BaseViewHolder {

        ImageView ivMediaThumbnail;
        TextView tvCardListTitle;
        TextView tvCardListPubDate;
        RelativeLayout rlThumbnailEpisode;
        TextView baseline;
        RelativeLayout rlTitleContainer;


        ViewHolder(View v) {
            super(v);
            ivMediaThumbnail = v.findViewById(R.id.iv_media_thumbnail);
            tvCardListTitle = v.findViewById(R.id.tv_media_title);
            tvCardListPubDate = v.findViewById(R.id.tv_media_pub_date);
            rlThumbnailEpisode = v.findViewById(R.id.rl_thumbnail_episode);
            baseline = v.findViewById(R.id.baseline);
            rlTitleContainer = v.findViewById(R.id.rl_title_container);


            v.setTag(v);
            // Only the thumbnail and the title container respond to taps, not the whole row.
            // onClick tells them apart by identity.
            ivMediaThumbnail.setOnClickListener(this);
            rlTitleContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Thumbnail clicks pass false and title-area clicks pass true. getAdapterPosition can
            // be RecyclerView.NO_POSITION (-1) while the list is being replaced, and such a click
            // is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            if (v == ivMediaThumbnail) {
                if (clickListener != null) {
                    clickListener.onEpisodeItemClicked(false, v, getAdapterPosition());
                }
            } else if (v == rlTitleContainer) {
                if (clickListener != null) {
                    clickListener.onEpisodeItemClicked(true, v, getAdapterPosition());
                    //Title container
                }
            }
        }

    }

    class ViewHolderLive extends BaseViewHolder implements View.OnClickListener {

        TextView tvTitleCategory;
        ImageView ivThumbnailCategory;
        RelativeLayout rlRootLayoutCategory;
        Button buttonWatchAll;

        ViewHolderLive(View v) {
            super(v);
            tvTitleCategory = v.findViewById(R.id.tv_title_category);
            ivThumbnailCategory = v.findViewById(R.id.iv_thumbnail_category);
            rlRootLayoutCategory = v.findViewById(R.id.rl_root_layout_category);
            buttonWatchAll = v.findViewById(R.id.btn_watch_all);
            // The title font is loaded by the name in the avenir_light string resource. Unlike in
            // the settings rows, an exception here is not caught, so it ends the holder's
            // construction.
            tvTitleCategory.setTypeface(utilityClass.getFontFamily(context.getString(R.string.avenir_light)));
            buttonWatchAll.setBackgroundResource(R.drawable.watch_all);

            v.setTag(v);
            // The root layout and the watch button are the two tap targets of a live row.
            rlRootLayoutCategory.setOnClickListener(this);
            buttonWatchAll.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The root layout and the button both pass false. The receiver can tell them apart
            // only by the view argument. A click without a position is dropped, as above.
            if (clickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                clickListener.onEpisodeItemClicked(false, v, getAdapterPosition());
            }
        }
    }
}

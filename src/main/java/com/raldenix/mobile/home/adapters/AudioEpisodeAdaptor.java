/*
 * RecyclerView adapter that lists audio episode titles. Each row shows one MyMedia title converted
 * from HTML, and the row at selectionPosition is drawn highlighted with its title scrolling. Taps
 * go to the presenter set by setAudioListClickListener, which gets the view and the adapter
 * position. updateList swaps the whole list and redraws every row.
 */
package com.raldenix.mobile.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.raldenix.mobile.R;
import com.raldenix.mobile.data.models.MyMedia;
import com.raldenix.mobile.home.fragments.episode.audio.AEpisodeFragmentContract;
import com.raldenix.mobile.utility.UtilityClass;

import java.util.ArrayList;

public class AudioEpisodeAdaptor extends RecyclerView.Adapter<AudioEpisodeAdaptor.ViewHolder> {

    private ArrayList<MyMedia> audioList;
    private Context context;
    /**
     * -1 means no row is highlighted. It is public, so a caller that changes it must notify the
     * adapter before the new highlight shows.
     */
    public int selectionPosition = -1;
    private AEpisodeFragmentContract.FragmentPresenter audioListItemClickListener;
    private UtilityClass utilityClass;

    public AudioEpisodeAdaptor(Context context, ArrayList<MyMedia> data) {
        this.context = context;
        this.audioList = data;
        utilityClass = new UtilityClass(context);
    }

    @Override
    public int getItemCount() {
        // Calls size() directly, so the constructor and updateList must be given a non-null list.
        return audioList.size();
    }

    public void setAudioListClickListener(AEpisodeFragmentContract.FragmentPresenter audioListItemClickListener) {
        this.audioListItemClickListener = audioListItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView audioTitle;

        ViewHolder(View view) {
            super(view);
            audioTitle = view.findViewById(R.id.tv_audio_media_title);
            // Sets the unselected colour when the holder is created. onBindViewHolder sets it
            // again on every bind, because holders are reused.
            audioTitle.setTextColor(ContextCompat.getColor(context, R.color.podcast_list_text_color));
            view.setTag(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {
                if (audioListItemClickListener != null) {
                    // Passes the holder's current adapter position, which follows any moves made
                    // since the row was bound.
                    audioListItemClickListener.onEpisodeItemClicked(view, getAdapterPosition());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AudioEpisodeAdaptor.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.episode_list_item_audio, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both branches set all four properties because a reused holder may still carry the other
        // state. For example, with selectionPosition 2, row 2 is highlighted, and a holder
        // recycled from row 2 to row 5 is reset to plain colours.
        if (selectionPosition == position) {
            holder.audioTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.podcast_selected_background_color));
            holder.audioTitle.setTextColor(ContextCompat.getColor(context, R.color.podcast_select_text_color_after_select));
            // setSelected(true) starts a TextView marquee when the layout enables one. Horizontal
            // scrolling keeps a long title on a single line.
            holder.audioTitle.setHorizontallyScrolling(true);
            holder.audioTitle.setSelected(true);
        } else {
            holder.audioTitle.setTextColor(ContextCompat.getColor(context, R.color.podcast_list_text_color));
            holder.audioTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            holder.audioTitle.setHorizontallyScrolling(false);
            holder.audioTitle.setSelected(false);
        }
        holder.audioTitle.setText(utilityClass.htmlToStringConvert(audioList.get(position).getTitle()));
    }

    public void updateList(ArrayList<MyMedia> myAudioMedia) {
        this.audioList = myAudioMedia;
        // Redraws every row. selectionPosition is left unchanged, so it may now point at a
        // different item in the new list.
        notifyDataSetChanged();
    }
}

/*
 * Bottom menu adapter that shows one icon per AppMenuItem, each sized to a fifth of the container
 * width. MenuIconNameList supplies the icon name, with an _on suffix for the row that matches
 * MainActivity.positionAdapter and _off for the rest, and UtilityClass loads the image. Taps reach
 * the BottomMenuClickListener with the item, the icon view and its position.
 */
package com.raldenix.mobile.home.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldenix.mobile.R;
import com.raldenix.mobile.data.models.AppMenuItem;
import com.raldenix.mobile.home.activity.MainActivity;
import com.raldenix.mobile.utility.LogUtil;
import com.raldenix.mobile.utility.MenuIconNameList;
import com.raldenix.mobile.utility.UtilityClass;

import java.util.List;

public class BottomMenuAdapter extends RecyclerView.Adapter<BottomMenuAdapter.ViewHolder> {

    private List<AppMenuItem> menuItems;
    private Context context;
    private BottomMenuClickListener clickListener;
    private MenuIconNameList iconNameList;
    private float containerWidth;

    public BottomMenuAdapter(List<AppMenuItem> items, Activity context, float width) {
        this.menuItems = items;
        this.context = context;
        this.containerWidth = width;
        iconNameList = new MenuIconNameList(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BottomMenuAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ma_bottom_sheet_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.imgListItem.requestLayout();
        // The width set here is picked up by the layout pass just requested. A 1080 px container
        // gives 216 px icons, so five icons span the full width.
        holder.imgListItem.getLayoutParams().width = (int) (containerWidth / 5);
        // An error from the name lookup or the image load is caught below, so one bad item leaves
        // its icon unset without stopping the list.
        try {
            // The view id becomes the row index, so the click log prints the position. Row 0 gets
            // id 0.
            holder.imgListItem.setId(position);

            String iconName;
            // positionAdapter is a static field read on each bind. When it changes, the rows must
            // be rebound before the _on icon moves.
            if (MainActivity.positionAdapter == position) {
                iconName = iconNameList.getMenuName(menuItems.get(position).getName()) + "_on";
            } else {
                iconName = iconNameList.getMenuName(menuItems.get(position).getName()) + "_off";
            }
            new UtilityClass(context).setImage(holder.imgListItem, iconName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and does not throw.
        return menuItems == null ? 0 : menuItems.size();
    }

    public void setClickListener(BottomMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface BottomMenuClickListener {
        void onMenuItemClicked(AppMenuItem menuItem, View view, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private static final String TAG = "ViewHolder";
        ImageView imgListItem;

        ViewHolder(View itemView) {
            super(itemView);
            imgListItem = itemView.findViewById(R.id.menu_icons);
            imgListItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            LogUtil.getInstance().d(TAG, "onClick() called with: view = [" + view.getId() + "]");
            // getAdapterPosition returns -1 while the data is being changed, and taps made then
            // are dropped.
            if (clickListener != null && getAdapterPosition() >= 0) {
                clickListener.onMenuItemClicked(menuItems.get(getAdapterPosition()), imgListItem, getAdapterPosition());
            }
        }
    }
}

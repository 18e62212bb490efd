/*
 * Renders a row of clickable titles from a MenuItem list. The last title is styled as the current
 * level, and the earlier ones as links with an arrow. Clicks are wired through
 * HolderClickListener, which receives this adapter and the holder.
 */
package com.talnodex.widget.popMenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.management.R;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;

public class SiftTitleAdapter extends RecyclerView.Adapter<TitleViewHolder> {

    /**
     * The caller's list itself is kept, so addItem and removeItem change it too.
     */
    ArrayList<MenuItem> menuItems;
    OnSubItemClickedListener itemClickListener;
    private Context context;

    public void setItemClickListener(OnSubItemClickedListener listener){
        itemClickListener = listener;
    }

    public  SiftTitleAdapter(Context context, ArrayList<MenuItem> menuItems){
        this.menuItems = menuItems;
        this.context = context;
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View titleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sift_org_title, parent, false);
        return new TitleViewHolder(titleView);
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        holder.titleText.setText(menuItems.get(position).getName());
        // With three items, positions 0 and 1 get main_red and a visible arrow, and position 2
        // gets tabbar_text_normal and no arrow.
        if(position == getItemCount() - 1){
            holder.titleText.setTextColor(context.getResources().getColor(R.color.tabbar_text_normal));
            holder.arrowImage.setVisibility(View.GONE);
        }else{
            holder.titleText.setTextColor(context.getResources().getColor(R.color.main_red));
            holder.arrowImage.setVisibility(View.VISIBLE);
        }
        holder.titleText.setText(menuItems.get(position).getName());
        holder.itemView.setOnClickListener(new HolderClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    public void addItem(MenuItem item){
        menuItems.add(item);
        // A full refresh is needed because the previous last item must switch from plain to arrow
        // style.
        notifyDataSetChanged();
    }

    public void removeItem(int index){
        // An index outside the list throws.
        menuItems.remove(index);
        notifyDataSetChanged();
    }

    public void setMenuItems(ArrayList<MenuItem> menuItems){
        this.menuItems = menuItems;
        notifyDataSetChanged();
    }
}

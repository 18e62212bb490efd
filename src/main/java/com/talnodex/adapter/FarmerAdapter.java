/*
 * Shows Farmers records in farmers_listview rows with the name, visit-history count, state, a
 * benchmark icon and sow and fattening-pig counts. getView caches view lookups in a
 * FarmerViewHolder on the view tag. It attaches a FarmerHistoryClickListener to the history text,
 * and that listener reads the package-visible farmers and context fields to open the history
 * screen. setFarmers swaps the list without notifying observers.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.dao.Farmers;
import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.List;

public class FarmerAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    /**
     * Package-visible because FarmerHistoryClickListener looks up its farmer here when clicked, so
     * replacing the list before a click changes which farmer opens.
     */
    List<Farmers>          farmers  = null;
    /**
     * Used by the history click listener to start the history activity.
     */
    Context context;

    public FarmerAdapter(Context context) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.farmers = new ArrayList<Farmers>();
        this.context = context;
    }

    public void setFarmers(List<Farmers> farmers) {
        this.farmers = farmers;
    }

    @Override
    public int getCount() {
        return farmers.size();
    }

    @Override
    public Object getItem(int position) {
        return farmers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FarmerViewHolder holder = null;
        if (convertView == null) {
            holder = new FarmerViewHolder(this);
            convertView = inflater.inflate(R.layout.farmers_listview, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.listview_farmers_name);
            holder.visitHistoryView = (TextView) convertView.findViewById(R.id.listview_farmers_visitHistory);
            holder.benchMarkIcon = (ImageView) convertView.findViewById(R.id.listview_bench_marking);
            holder.sowView = (TextView) convertView.findViewById(R.id.listview_amount_sow);
            holder.fatView = (TextView) convertView.findViewById(R.id.listview_amount_fat);
            holder.stateView = (TextView) convertView.findViewById(R.id.listview_customer_state);
            convertView.setTag(holder);
        } else {
            holder = (FarmerViewHolder) convertView.getTag();
        }

        // A new listener per bind holds the current position, so a recycled row opens its own
        // farmer.
        FarmerHistoryClickListener historyListener = new FarmerHistoryClickListener(this, position);

        holder.nameView.setText(farmers.get(position).getName());

        holder.visitHistoryView.setText("历史拜访  " + farmers.get(position).getVisitHistory());
        holder.visitHistoryView.setOnClickListener(historyListener);
        holder.stateView.setText(farmers.get(position).getCustomerStatus());

        if (farmers.get(position).isBenchMarking()) {
            holder.benchMarkIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so rows line up whether or not the farmer is
            // benchmarked.
            holder.benchMarkIcon.setVisibility(View.INVISIBLE);
        }
        holder.sowView.setText("母猪:" + farmers.get(position).getSow());
        holder.fatView.setText("育肥猪:" + farmers.get(position).getFatteningPig());
        return convertView;
    }
}

/*
 * Records a tap in the flat region list. The item's name and code go into the view, into index 0
 * of the path and into the two slots of selectedPair, then the listener gets the path and the pair
 * with title and level. Both lists are changed in place, so the listener receives the same objects
 * on every tap.
 */
package com.talnodex.widget.popMenu;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.widget.popMenu.entity.MenuItem;

class RegionItemClickListener implements AdapterView.OnItemClickListener {
    final RegionPopMenuView regionView;

    RegionItemClickListener(RegionPopMenuView regionView) {
        this.regionView = regionView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        MenuItem item = regionView.items.get(i);
        regionView.selectedName = item.getName();
        regionView.selectedValue = item.getCode();
        regionView.selectedPath.set(0, i);
        regionView.selectedPair.set(0, regionView.selectedName);
        regionView.selectedPair.set(1, regionView.selectedValue);
        if (regionView.listener != null) {
            regionView.listener.onIndicesSelected(regionView.selectedPath, regionView.level);
            regionView.listener.onItemsSelected(regionView.selectedPair, regionView.title, regionView.level);
        }
    }
}

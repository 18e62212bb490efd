/*
 * Handles a pick in one level of a CascadeSelectField: records the chosen code and name for that
 * level, blanks the texts of all deeper levels, and either loads the next level's children or
 * refreshes which levels are enabled.
 */
package com.talnodex.customwidget.cascade;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.dao.CasListItem;
import com.talnodex.widget.ItemChooseListener;

class SpinnerItemListener implements ItemChooseListener {

    final CascadeSelectField owner;

    SpinnerItemListener(CascadeSelectField owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The parent's tag is used as the level index into the owner's arrays.
        int tag = (Integer) parent.getTag();
        CasListItem item = owner.adapters[tag].getCasItem(position);
        // The pick is written both to that level's row in values and to the owner's most-recent
        // selection.
        owner.selectedKey = owner.values[tag][0] = item.getCode();
        owner.selectedValue = owner.values[tag][1] = item.getName();

        System.out.println("tag = " + tag);
        System.out.println("mSelkey = " + owner.selectedKey);
        System.out.println("mSelValue = " + owner.selectedValue);

        for (int i = tag + 1; i < owner.levelCount; i++) {
            owner.spinners[i].clearText();
        }
        if (tag < owner.levelCount - 1) {
            // An item with an empty code loads no children; updateLevels then clears and disables
            // every deeper level.
            if (!owner.values[tag][0].equals("")) {
                owner.loadLevel(tag + 1, item.getCode());
            } else {
                owner.updateLevels(tag);
            }
        }
    }
}

/*
 * Hands the clicked organization back to the menu's target fragment by calling its
 * onActivityResult directly, with RESULT_OK and the extra "MenuListFragment". It then hides the
 * menu after a delay.
 */
package com.talnodex.report.module.location;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.exreport.dao.Organization;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final ReportLocationMenuListFragment fragment;

    MenuItemClickListener(ReportLocationMenuListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Organization organization = fragment.organizations.get(position);
        Intent intent = new Intent();
        intent.putExtra("MenuListFragment", organization);
        // Needs a target fragment to be set; positions index the fragment's organizations list.
        fragment.getTargetFragment().onActivityResult(fragment.getTargetRequestCode(), Activity.RESULT_OK, intent);
        fragment.hideWithDelay();
    }
}

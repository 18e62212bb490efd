/*
 * Hands the tapped organization back to the menu fragment's target fragment as if it were an
 * activity result, then hides the menu.
 */
package com.talnodex.report.module.visit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.exreport.dao.Organization;

class MenuItemClickListener implements AdapterView.OnItemClickListener {

    final ReportVisitMenuListFragment fragment;

    MenuItemClickListener(ReportVisitMenuListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Organization org = fragment.organizations.get(position);
        Intent intent = new Intent();
        intent.putExtra("MenuListFragment", org);
        // onActivityResult is called directly with the target request code and RESULT_OK, so a
        // target fragment must be set; the Organization travels under the MenuListFragment extra
        // key.
        fragment.getTargetFragment().onActivityResult(fragment.getTargetRequestCode(), Activity.RESULT_OK, intent);
        fragment.hideWithDelay();
    }

}

/*
 * Builds the match list for SearchResultAdapter from its items and the typed text. Android's
 * Filter runs performFiltering off the UI thread and publishResults on it. The match list is
 * therefore computed first and only swapped into the adapter in publishResults.
 */
package com.talnodex.report;

import android.widget.Filter;

import com.talnodex.report.model.Organization;
import com.talnodex.report.model.VisitInfo;

import java.util.ArrayList;

class SearchResultFilter extends Filter {
    final SearchResultAdapter adapter ;

    SearchResultFilter(SearchResultAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        ArrayList arrayList = new ArrayList();
        // Empty or null text leaves values null and count 0. publishResults turns that into a null
        // list and an invalidated, empty adapter.
        if (constraint != null && constraint.length() > 0){
            for (int i = 0; i < adapter.items.size(); i++) {
                VisitInfo ct ;
                Organization org;
                SearchResultItem item = new SearchResultItem(adapter);
                // Mode 0 keeps only visits of type "1". Modes 1 to 3 keep only organizations
                // marked as employees, reading the same fields.
                if (adapter.searchMode ==0){
                    ct = (VisitInfo)adapter.items.get(i);
                    if (!"1".equals(ct.getType()))
                        continue;
                    item.name = ct.getName();
                    item.phone = ct.getPhone();
                    item.code = ct.getCode();
                }else if (adapter.searchMode ==1 || adapter.searchMode ==3){
                    org = (Organization)adapter.items.get(i);
                    if (!"1".equals(org.getIsEmployee()))
                        continue;
                    item.name = org.getName();
                    item.phone = org.getTelphone();
                    item.code = org.getCode();
                }else if (adapter.searchMode == 2){
                    org = (Organization)adapter.items.get(i);
                    if (!"1".equals(org.getIsEmployee()))
                        continue;
                    item.name = org.getName() ;
                    item.phone = org.getTelphone();
                    item.code = org.getCode();
                }
                // Case-sensitive substring match on name or phone, so the text 138 matches the
                // phone 13800001111.
                if (item.name.contains(constraint.toString())|| item.phone.contains(constraint.toString())) {
                    arrayList.add(item);
                }
            }
            results.values = arrayList;
            results.count = arrayList.size();
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Replaces the adapter's match list outright rather than changing the old one.
        adapter.filteredItems  = (ArrayList)results.values;
        // Matches refresh the list; no matches invalidate it.
        if (results.count > 0)
            adapter.notifyDataSetChanged();
        else
            adapter.notifyDataSetInvalidated();
    }
}

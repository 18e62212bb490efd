/*
 * Applies background results to CustomerDataFragment on the handler's thread, chosen by msg.what.
 * One code carries a visit-detail string that sets the remarks and rebuilds the detail card.
 * Another delivers the contacts array and refreshes the contact list. A third carries a location
 * that is shown only when it has nonzero coordinates.
 */
package com.talnodex.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.talnodex.dao.PointInfo;
import com.talnodex.management.R;
import com.talnodex.util.CardViewFactory;
import com.talnodex.util.json.JsonArray;

class CustomerDataHandler extends Handler {
    final CustomerDataFragment fragment;
    CustomerDataHandler(CustomerDataFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 6291476:
                String result = (String) msg.obj;

                // An empty result hides the scroll view and shows the empty-plan image instead,
                // leaving remarks and cards unchanged.
                if (result == null || TextUtils.isEmpty(result)) {
                    fragment.scrollView.setVisibility(View.GONE);
                    fragment.loadingView.setVisibility(View.VISIBLE);
                    fragment.loadingView.setImageResource(R.drawable.today_plan_null_icon);
                    return;
                }

                fragment.scrollView.setVisibility(View.VISIBLE);
                fragment.loadingView.setVisibility(View.GONE);

                fragment.customer.setRemarks(CardViewFactory.getDescription(result));
                fragment.descView.setText(fragment.customer.getRemarks());


                View view = CardViewFactory.createDetailVisitWithSummary(fragment.context, fragment.activity, result);
                // The first two children of infoLayout are kept. Later ones are earlier cards and
                // are removed so repeated messages do not stack cards. With 4 children, the last 2
                // are removed.
                if (fragment.infoLayout.getChildCount() > 2) {
                    fragment.infoLayout.removeViews(2, fragment.infoLayout.getChildCount() - 2);
                }

                if (view != null) {
                    view.findViewById(R.id.detail_parent).setBackgroundDrawable(null);
                    fragment.infoLayout.addView(view);
                }

                break;
            case 6291479:
                fragment.contactArray = (JsonArray) msg.obj;
                fragment.refreshContacts();
                break;
            case 6291480:
                PointInfo currentLocation = (PointInfo) msg.obj;
                // A zero latitude or longitude counts as no fix, so the map is left as it is.
                if (currentLocation != null && (currentLocation.getLatitude() != 0 && currentLocation.getLongitude() != 0))
                    fragment.showLocation(currentLocation);
                break;
        }
    }
}

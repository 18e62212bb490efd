/*
 * Shows a customer's related-item counts as badges on CustomerRelatedFragment. One message carries
 * a CustomerRelated object with four totals, and each total drives its own text view. Another
 * message carries a JSON array whose length replaces only the contact count. Every badge follows
 * the same rule: it is hidden at zero, and otherwise visible with the number as its text.
 */
package com.talnodex.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talnodex.dao.CustomerRelated;
import com.talnodex.util.json.JsonArray;

class CustomerRelatedHandler extends Handler {

    final CustomerRelatedFragment fragment;

    CustomerRelatedHandler(CustomerRelatedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 258: {
                CustomerRelated related = (CustomerRelated) msg.obj;
                // A count of 0 hides the badge instead of showing "0", while a count of 5 shows
                // "5".
                int vpSum = related.getVpSum();
                if (vpSum == 0) {
                    fragment.visitCountText.setVisibility(View.GONE);
                } else {
                    fragment.visitCountText.setVisibility(View.VISIBLE);
                    fragment.visitCountText.setText(String.valueOf(vpSum));
                }
                // Here the contact badge takes getContactsSum; the array message below can later
                // overwrite it with its own length.
                int contactsSum = related.getContactsSum();
                if (contactsSum == 0) {
                    fragment.contactCountText.setVisibility(View.GONE);
                } else {
                    fragment.contactCountText
                            .setVisibility(View.VISIBLE);
                    fragment.contactCountText.setText(String.valueOf(contactsSum));
                }
                int orderSum = related.getOrderSum();
                if (orderSum == 0) {
                    fragment.orderCountText.setVisibility(View.GONE);
                } else {
                    fragment.orderCountText.setVisibility(View.VISIBLE);
                    fragment.orderCountText.setText(String.valueOf(orderSum));
                }
                // proSum is the value that goes into salesCountText.
                int proSum = related.getProSum();
                if (proSum == 0) {
                    fragment.salesCountText.setVisibility(View.GONE);
                } else {
                    fragment.salesCountText
                            .setVisibility(View.VISIBLE);
                    fragment.salesCountText.setText(String
                            .valueOf(proSum));
                }
            }
            break;
            case 6291479:
                // Only the contact badge changes in this case; the other three badges keep their
                // last values.
                JsonArray customerPersonJson = (JsonArray) msg.obj;
                // The array's length is the count, so an array of three entries shows "3".
                int cutomerPersonCount = customerPersonJson.length();
                if (cutomerPersonCount == 0) {
                    fragment.contactCountText.setVisibility(View.GONE);
                } else {
                    fragment.contactCountText
                            .setVisibility(View.VISIBLE);
                    fragment.contactCountText.setText(String.valueOf(cutomerPersonCount));
                }
                break;
            default:
                break;
        }
    }
}

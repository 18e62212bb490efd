/*
 * Completes the pull of customer info and customer-employee links started by CustomerSyncManager.
 * It stores the whole response, marks both tables and the preference flag as synced, and then lets
 * the owner post its change event. A failure clears the flag and the owner's relateSyncing.
 */
package com.talnodex.sync;

import com.talnodex.config.ApiUrls;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.json.JsonObject2;

import org.apache.http.Header;

class RelateSyncHandler extends JsonResponseHandler {

    final CustomerSyncManager owner;

    RelateSyncHandler(CustomerSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // A false flag lets the next startSync request this pull again.
        PreferenceHelper.setSyncCusInfoEmpRefFlag(false);
        owner.relateSyncing = false;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Logger.info("SyncCustomerRelate", responseString + ", " + statusCode);

        if (!ApiUrls.isUserTypeZero()) {
            try {
                JsonObject2 json = new JsonObject2(responseString);
                owner.database.saveSyncData(json);
            } catch (Exception e) {
                // A parse or save error reuses onFailure, so the flag is cleared rather than left
                // half set.
                onFailure(statusCode, headers, responseString, e);
                return;
            }

            // The table flags are set only after the data has been saved.
            owner.database.setTableFlag("v40_customer_info", 1);
            owner.database.setTableFlag("v30_ref_customer_employee", 1);

            PreferenceHelper.setSyncCusInfoEmpRefFlag(true);

            // Called before relateSyncing is cleared; it checks only the preference flags.
            owner.notifyCustomerChanged();

            owner.relateSyncing = false;

        }
    }

}

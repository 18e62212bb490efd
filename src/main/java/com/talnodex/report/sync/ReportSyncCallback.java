/*
 * Names SyncListener for report syncing without adding any methods.
 */
package com.talnodex.report.sync;

import com.talnodex.sync.SyncListener;

public interface ReportSyncCallback extends SyncListener {
}

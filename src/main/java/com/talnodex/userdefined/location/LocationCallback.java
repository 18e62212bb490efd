/*
 * Receives retry and continue choices per position, plus the items list.
 */
package com.talnodex.userdefined.location;

import java.util.List;
import java.util.Map;

public interface LocationCallback {
    void onItemsReady(List<Map> itemsList);
    void onContinue(int position);
    void onRetry(int position);
}

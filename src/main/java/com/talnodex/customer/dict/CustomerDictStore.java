/*
 * Adds nothing to SyncTableLoader, so it behaves exactly as its base class.
 */
package com.talnodex.customer.dict;

import com.talnodex.exreport.query.SyncTableLoader;

public class CustomerDictStore extends SyncTableLoader {

}

/*
 * One filtered match: the name and phone shown, plus the code that getItemCode returns.
 */
package com.talnodex.report;

class SearchResultItem {

    public String name  ;
    public String phone ;
    public String code  ;
    final SearchResultAdapter adapter  ;

    SearchResultItem(SearchResultAdapter adapter) {
        this.adapter = adapter;
    }
}

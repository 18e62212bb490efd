/*
 * Orders notice maps by parsed noticeSendTime, newest first, for NoticeAdapter.setNotices. It
 * parses with the adapter's dateTimeFormat, so sorting and display read the same pattern.
 */
package com.talnodex.userdefined.notice;

import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

class NoticeDateComparator implements Comparator {
    final NoticeAdapter adapter;

    NoticeDateComparator(NoticeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object object1, Object object2) {
        // Raw Comparator: an element that is not a HashMap throws ClassCastException here.
        return compareSendTime((HashMap) object1, (HashMap) object2);
    }

    public int compareSendTime(HashMap<String, Object> map1, HashMap<String, Object> map2) {
        // A missing noticeSendTime throws on toString; only a failed parse is tolerated.
        String createdTime1 = map1.get("noticeSendTime").toString();
        String createdTime2 = map2.get("noticeSendTime").toString();
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = this.adapter.dateTimeFormat.parse(createdTime1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            date2 = this.adapter.dateTimeFormat.parse(createdTime2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // newest first; unparseable times sort last; Long.compare avoids overflow
        long time1 = date1 == null ? Long.MIN_VALUE : date1.getTime();
        long time2 = date2 == null ? Long.MIN_VALUE : date2.getTime();
        // For example, 10:00 against 09:00 gives Long.compare(09:00, 10:00) < 0, so 10:00 sorts
        // first.
        return Long.compare(time2, time1);
    }
}

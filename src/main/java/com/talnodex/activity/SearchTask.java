/*
 * Searches local contacts, groups and customer conversations for a keyword on a background thread
 * and hands grouped results to the search screen's adapter. doInBackground runs searchAll, which
 * always searches friends. Unless the search type is search_work, it also searches groups and
 * customers. Each search adds its non-empty list to the shared results map under a section label.
 * onPostExecute passes the map to showResults, which creates or updates the adapter, shows the
 * results and schedules the result tip one second later.
 */
package com.talnodex.activity;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import android.os.AsyncTask;
import com.talnodex.adapter.SearchResultAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.entity.SearchItem;
import com.talnodex.im.dao.CustomerConversation;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.im.dao.IMGroup;
import com.talnodex.util.PinyinHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class SearchTask extends AsyncTask<String, Integer, HashMap<String, ArrayList<SearchItem>>> {
    final IMSearchActivity activity;
    private PinyinHelper pinyinHelper;
    /**
     * A single map is filled by all searches and returned; a section key exists only when that
     * search found something.
     */
    HashMap<String, ArrayList<SearchItem>> results;

    SearchTask(IMSearchActivity activity) {
        this.activity = activity;
        this.pinyinHelper = PinyinHelper.getInstance();
        this.results = new HashMap();
    }

    protected HashMap<String, ArrayList<SearchItem>> doInBackground(String... params) {
        return searchAll(params);
    }

    protected void onPostExecute(HashMap<String, ArrayList<SearchItem>> map) {
        showResults(map);
    }

    /**
     * A name matches if the text or its pinyin contains the keyword. For example, a Chinese name
     * whose pinyin contains zhang matches keyword zhang even though the characters do not.
     */
    private boolean matches(String origin, String keyword) {
        boolean matched = false;
        // Empty or null names never match, and getPinyin is not called for them.
        if (TextUtils.isEmpty(origin)) {
            return false;
        }
        String originPinyin = this.pinyinHelper.getPinyin(origin);
        if (origin.contains(keyword) || originPinyin.contains(keyword)) {
            matched = true;
        }
        return matched;
    }

    /**
     * Plain substring test without pinyin, used for department and phone fields.
     */
    private boolean containsKeyword(String origin, String keyword) {
        if (TextUtils.isEmpty(origin)) {
            return false;
        }
        return origin.contains(keyword);
    }

    /**
     * Each friend is checked in the order name, department, phone, and only the first match builds
     * the item, so a friend appears at most once.
     */
    private void searchFriends(String keyword) {
        ArrayList<SearchItem> results = new ArrayList();
        for (IMFriend friend : SOSApplication.getInstance().getFriendMap().values()) {
            SearchItem item = null;
            String name = friend.getName();
            String department = friend.getDepartment();
            String phone = friend.getTelephone();
            if (matches(name, keyword)) {
                item = new SearchItem(1, name);
                // A pinyin-only match has no position in the original text to colour, so the title
                // is left without a span.
                if (name.contains(keyword)) {
                    SpannableString spannable = new SpannableString(name);
                    int index = name.indexOf(keyword);
                    // Only the first occurrence is coloured. For example, keyword ab in cabab
                    // spans indexes 1 to 3.
                    spannable.setSpan(new ForegroundColorSpan(-65536), index, keyword.length() + index, 33);
                    item.setTitleSpan(spannable);
                }
                item.setSubtitle(department);
            } else if (containsKeyword(department, keyword)) {
                item = new SearchItem(1, name);
                SpannableString spannable = new SpannableString(department);
                int index = department.indexOf(keyword);
                spannable.setSpan(new ForegroundColorSpan(-2010799), index, keyword.length() + index, 33);
                item.setSubtitleSpan(spannable);
                item.setSubtitle(department);
            } else if (containsKeyword(phone, keyword)) {
                item = new SearchItem(1, name);
                SpannableString spannable = new SpannableString(phone);
                int index = phone.indexOf(keyword);
                spannable.setSpan(new ForegroundColorSpan(-65536), index, keyword.length() + index, 33);
                item.setSubtitleSpan(spannable);
                item.setSubtitle(phone);
            }
            if (item != null) {
                item.setData(friend);
                item.setIconUrl(friend.getHeadUrl());
                results.add(item);
            }
        }
        // Empty sections are left out of the map entirely rather than stored as empty lists.
        if (results.size() != 0) {
            this.results.put("通讯录", results);
        }
    }

    /**
     * A group matches on its own name first. Otherwise it matches on the first member name that
     * matches, shown as a subtitle behind a group-member prefix.
     */
    private void searchGroups(String keyword) {
        ArrayList<SearchItem> results = new ArrayList();
        for (IMGroup group : SOSApplication.getInstance().getGroups().values()) {
            SearchItem item = null;
            String name = group.getName();
            if (matches(name, keyword)) {
                item = new SearchItem(1, name);
                if (name.contains(keyword)) {
                    SpannableString spannable = new SpannableString(name);
                    int index = name.indexOf(keyword);
                    spannable.setSpan(new ForegroundColorSpan(-65536), index, keyword.length() + index, 33);
                    item.setTitleSpan(spannable);
                }
            } else {
                // Only the first matching member is shown
                Iterator iterator = group.getMemberSet().iterator();
                while (iterator.hasNext()) {
                    String memberName = ((IMFriend) iterator.next()).getName();
                    if (matches(memberName, keyword)) {
                        item = new SearchItem(1, name);
                        if (memberName.contains(keyword)) {
                            SpannableString spannable = new SpannableString("[群成员]" + memberName);
                            // The offset adds the prefix length so the span lands on the member
                            // name. For example, a 5-character prefix and keyword at 2 gives start
                            // 7.
                            int index = memberName.indexOf(keyword) + "[群成员]".length();
                            spannable.setSpan(new ForegroundColorSpan(-65536), index, keyword.length() + index, 33);
                            item.setSubtitleSpan(spannable);
                        }
                        // The subtitle is set even for pinyin-only member matches, just without a
                        // highlight.
                        item.setSubtitle("[群成员]" + memberName);
                        break;
                    }
                }
            }
            if (item != null) {
                item.setData(group);
                item.setIconUrl(group.getGroupImage());
                results.add(item);
            }
        }
        if (results.size() != 0) {
            this.results.put("群聊", results);
        }
    }

    private void searchCustomers(String keyword) {
        ArrayList<SearchItem> results = new ArrayList();
        Map<String, CustomerConversation> conversations = SOSApplication.getInstance().getCustomerConversations();
        // A null conversation map is skipped, which leaves the customer section out.
        if (conversations != null) {
            for (CustomerConversation conversation : conversations.values()) {
                String customerName = conversation.getCustomerName();
                if (matches(customerName, keyword)) {
                    SearchItem item = new SearchItem(1, customerName);
                    if (customerName.contains(keyword)) {
                        SpannableString spannable = new SpannableString(customerName);
                        int index = customerName.indexOf(keyword);
                        spannable.setSpan(new ForegroundColorSpan(-65536), index, keyword.length() + index, 33);
                        item.setTitleSpan(spannable);
                    }
                    item.setData(conversation);
                    item.setIconUrl(conversation.getCustomerIcon());
                    results.add(item);
                }
            }
        }
        if (results.size() != 0) {
            this.results.put("客户", results);
        }
    }

    protected HashMap<String, ArrayList<SearchItem>> searchAll(String... params) {
        // Only the first parameter is used as the keyword.
        String keyword = params[0];
        searchFriends(keyword);
        // For search_work only friends are searched, matching WorkSearchItemClickListener, which
        // handles friends only.
        if (!this.activity.searchType.equals("search_work")) {
            searchGroups(keyword);
            searchCustomers(keyword);
        }
        return this.results;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected void showResults(HashMap<String, ArrayList<SearchItem>> searchResult) {
        super.onPostExecute(searchResult);
        // The adapter is created on the first results and reused afterwards through updateData.
        if (this.activity.fragmentCallback == null) {
            this.activity.fragmentCallback = new SearchResultAdapter(this.activity, searchResult);
        } else {
            this.activity.fragmentCallback.updateData(searchResult);
        }
        this.activity.showSearchContent();
        // Message 5 shows the result tip after one second; SearchResultHandler then hides it two
        // seconds later.
        this.activity.suggestionHandler.sendEmptyMessageDelayed(5, 1000);
    }
}

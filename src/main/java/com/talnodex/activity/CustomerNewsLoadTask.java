/*
 * Background loader for the customer news list. It builds a web search query from the fragment's
 * customer name and page offset, fetches and parses the results off the UI thread, then on the UI
 * thread appends them to the fragment's list and rebuilds the adapter. A new task is made for each
 * load because an AsyncTask instance runs once. The fragment's pageNumber is read both for the
 * query offset and for the list selection.
 */
package com.talnodex.activity;

import android.os.AsyncTask;
import android.os.Message;
import android.view.View;

import com.talnodex.adapter.NewsAdapter;
import com.talnodex.management.R;
import com.talnodex.util.NewsParser;

import java.net.URLEncoder;

class CustomerNewsLoadTask extends AsyncTask<Void, Void, Message> {
    final CustomerNewsFragment fragment;

    CustomerNewsLoadTask(CustomerNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Message doInBackground(Void... params) {
            return loadSearchResults(params);
    }

    @Override
    protected void onPostExecute(Message msg) {
        updateNewsList(msg);
    }

    protected void updateNewsList(Message msg) {

        // A failed fetch returns null, so the existing list is kept unchanged and only the views
        // are refreshed.
        if (msg != null && msg.obj != null) {
            fragment.newsList.addAll((java.util.Collection) msg.obj);
        }

        fragment.newsAdapter = new NewsAdapter(fragment.activity, fragment.newsList);
        fragment.newsListView.setAdapter(fragment.newsAdapter);
        fragment.newsListView.setSelection(fragment.pageNumber);
        fragment.newsAdapter.notifyDataSetChanged();


        // With no items after the append, the empty-state image is shown and the list is hidden.
        if (fragment.newsAdapter.getNewsList().size() > 0) {
            fragment.emptyImage.setVisibility(View.GONE);
            fragment.newsListView.setVisibility(View.VISIBLE);
        } else {
            fragment.emptyImage.setImageResource(R.drawable.today_plan_null_icon);
            fragment.emptyImage.setVisibility(View.VISIBLE);
            fragment.newsListView.setVisibility(View.GONE);
        }
    }

    protected Message loadSearchResults(Void... params) {
        // The Message carries the fetched results, which are added to fragment.newsList on the UI thread.
        Message message = null;
        // Any exception here, such as a network or parse failure, is printed and leaves the
        // returned message null.
        try {
            String encodedCustomerName = URLEncoder.encode(fragment.customerName);
            String url = "http://www.baidu.com/s?wd=" + encodedCustomerName + "&pn=" + fragment.pageNumber + "&tn=baidulocal&ie=utf-8";
            Message result = Message.obtain();
            result.obj = NewsParser.fetchNews(url);
            message = result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

}

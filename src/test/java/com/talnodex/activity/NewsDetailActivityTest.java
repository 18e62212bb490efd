package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.adapter.NewsAdapter;
import com.talnodex.dao.News;
import com.talnodex.management.R;
import com.talnodex.util.NewsParser;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/** A tapped news item opens its article in the news page; news from an unreachable page is an empty list. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @Test
    public void tappedNewsOpensItsArticle() {
        // the news list is shown inside a screen (the customer's news tab)
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        News news = new News();
        news.setUrl("http://127.0.0.1:1/news/1.html");
        news.setTitle("春耕备肥-农资快讯");
        news.setFrom("农资快讯");
        news.setContent("复合肥价格平稳");
        news.setDateTime("2026年03月01日");
        View row = new NewsAdapter(host, Arrays.asList(news)).getView(0, null, new FrameLayout(host));
        row.performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());

        NewsDetailActivity page = TestApp.start(NewsDetailActivity.class, open);
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals(news.getUrl(), shadowOf(web).getLastLoadedUrl());
        assertEquals("资讯详情", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        page.findViewById(R.id.go_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void unreachableNewsPageGivesNoNews() {
        assertEquals(0, NewsParser.fetchNews("http://127.0.0.1:1/s?wd=test").size());
    }
}

/*
 * Downloads an HTML page with jsoup, using a 5-second timeout, and turns each linked block inside
 * its third table into a News item with URL, title, source, content and the parse time. If the
 * connection fails, the trace is printed and the list returned is empty.
 */
package com.talnodex.util;

import com.talnodex.dao.News;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 获取新闻列表
 */
public class NewsParser {

    public static List<News> fetchNews(String url) {
        List<News> newsList = new ArrayList<News>();
        try {
            Document doc = Jsoup.connect(url).timeout(5000).get();
            String htmlValue = doc.toString();
            doc = Jsoup.parse(htmlValue);
            // With fewer than three tables, get(2) throws IndexOutOfBoundsException, which is not
            // caught here, unlike IOException.
            Element table = doc.select("table").get(2);
            Elements newsTables = table.children().select("table");
            for (Element e : newsTables) {
                if (e.getElementsByTag("a").isEmpty()) {
                    continue;
                }
                News news = new News();
                String newsUrl = e.getElementsByTag("a").attr("href");
                // Blocks with no link are skipped above, so get(0) has an element.
                String newsTitle = e.getElementsByTag("a").get(0).text();
                // The source is the part after the first separator, so "Title-Source-More" gives
                // "Source". With neither "-" nor "_", the fixed default source is kept.
                String[] titles = newsTitle.split("-");
                if (titles.length < 2) {//可能-变成_
                    titles = newsTitle.split("_");
                }
                String from = "百度搜索";
                if (titles.length > 1) {
                    from = titles[1];
                }
                // The content is the text of font elements among the link's sibling elements.
                String content = e.getElementsByTag("a").get(0).siblingElements().select("font").text();
                String[] contents = content.split("...");

                news.setUrl(newsUrl);
                news.setTitle(newsTitle);
                // The time stored is when the page was parsed, not a date read from the page, in
                // the device's locale format.
                news.setDateTime(new Date().toLocaleString());
                news.setFrom(from);
                news.setContent(content);

                newsList.add(news);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return newsList;
    }
}

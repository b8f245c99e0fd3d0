/*
 * Builds one news list from three feeds (current news, game reports, banner), each tagged with a
 * category and sorted by publication date. The first banner item is placed at index 1. refresh
 * downloads the feeds, replaces the list and stores the raw feed text. loadPersistedNews rebuilds
 * the list from that stored text when none is in memory. The public getters refresh at most once
 * an hour through BaseController, then return the in-memory list or a filtered copy of it.
 */
package com.briveno.mhpriesenapp.controller;

import android.content.Context;
import android.util.Log;

import com.briveno.mhpriesenapp.entities.News;
import com.briveno.mhpriesenapp.parse.NewsFeedParser;
import com.briveno.mhpriesenapp.parse.StringUtils;
import com.briveno.mhpriesenapp.remote.InputStreamProvider;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class NewsController extends BaseController {
    public final static String TAG = News.class.getName();
    /**
     * Once this is set, loadPersistedNews returns it unchanged, so only refresh replaces it.
     */
    private List<News> mAllNews;

    public NewsController(Context context) {
        super(context);
    }

    public List<News> getAllNews() throws ParseException,
            XmlPullParserException, IOException {

        // Refresh failures are only logged, so the caller still gets the stored or in-memory list.
        // The declared exceptions can only come from loadPersistedNews.
        if (needsRefresh()) {
            try { refresh(); }
            catch (Exception e) {
                Log.e(TAG, e.getClass().getName() + " " + e.getMessage());
            }
        }

        loadPersistedNews();

        return mAllNews;
    }

    public List<News> getNewsByCategory(News.NewsCategory category, boolean includeBannerOnSuccess) throws ParseException,
            XmlPullParserException, IOException {

        if (needsRefresh()) {
            try { refresh(); }
            catch (Exception e) {
                Log.e(TAG, e.getClass().getName() + " " + e.getMessage());
            }
        }
        loadPersistedNews();

        News banner = null;
        List<News> news = new LinkedList<>();
        // If the list held several banner items, the last one seen would be kept.
        for (News n : mAllNews) {
            if (n.getCategory() == category) { news.add(n); }
            else if (includeBannerOnSuccess && n.getCategory() == News.NewsCategory.BANNER) {
                banner = n;
            }
        }

        // The banner goes at index 1, so with exactly one matching item it ends up last. On an
        // empty list add(1, ...) would throw, which is why the size is checked; without a banner
        // nothing is inserted.
        if (includeBannerOnSuccess && banner != null && news.size() > 0) {
            news.add(1, banner); // add banner after the first one
        }

        return news;
    }

    /**
     * Reloads the newsFeed and tries to add all new entries from the three resources, that are available:
     * the actual news feed, the game report feed and the banner feed.
     */
    public void refresh() throws ParseException,
            XmlPullParserException, IOException {
        // All three feeds are read into strings before any parsing, so a network failure throws
        // before mAllNews or the stored feeds change.
        InputStream actualNewsStream = InputStreamProvider.provideFromURL(
                "http://www.club.example/category/aktuell/feed/");
        String actualNewsFeedContent = StringUtils.fromInputStream(actualNewsStream);

        InputStream aboutTeamNewsStream = InputStreamProvider.provideFromURL(
                "http://www.club.example/category/spielbericht/feed/");
        String aboutTeamNewsFeedContent = StringUtils.fromInputStream(aboutTeamNewsStream);

        InputStream bannerStream = InputStreamProvider.provideFromURL(
                "http://www.club.example/category/banner/feed/");
        String bannerFeedContent = StringUtils.fromInputStream(bannerStream);

        // The new list replaces mAllNews only once all three feeds are parsed, so a feed that
        // fails to parse leaves the previous list as well.
        List<News> allNews = new LinkedList<>();
        List<News> newsFullContent = NewsFeedParser.parse(
                InputStreamProvider.provideFromString(actualNewsFeedContent));
        setCategory(newsFullContent, News.NewsCategory.ACTUAL_NEWS);
        allNews.addAll(newsFullContent);

        newsFullContent = NewsFeedParser.parse(
                InputStreamProvider.provideFromString(aboutTeamNewsFeedContent));
        setCategory(newsFullContent, News.NewsCategory.ABOUT_TEAM);
        allNews.addAll(newsFullContent);

        // Sorting happens before the banner is inserted, so the banner keeps index 1 whatever its
        // date.
        Collections.sort(allNews, News.COMPARATOR_BY_PUBLICATION_DATE);

        List<News> bannerNews = NewsFeedParser.parse(
                InputStreamProvider.provideFromString(bannerFeedContent));

        // Only the first item of the banner feed is used. The size check avoids add(1, ...)
        // throwing on an empty news list.
        if (bannerNews != null && bannerNews.size() > 0 && allNews.size() > 0) {
            News banner = bannerNews.get(0);
            banner.setCategory(News.NewsCategory.BANNER);
            allNews.add(1, banner);
        }
        mAllNews = allNews;

        // Each call also stamps the shared update time. These keys must match the ones read in
        // loadPersistedNews.
        persistData("last actual news", actualNewsFeedContent);
        persistData("last news about team", aboutTeamNewsFeedContent);
        persistData("last banner", bannerFeedContent);
    }

    private void setCategory(List<News> newsList, News.NewsCategory category) {
        for (News news : newsList) {
            news.setCategory(category);
        }
    }

    public List<News> loadPersistedNews()
                throws ParseException, XmlPullParserException, IOException {
        // Stored feeds are parsed only when no list exists yet, for example after a process
        // restart.
        if (mAllNews != null) return mAllNews;

        mAllNews = new LinkedList<>();
        // Rebuilds the list in the same steps as refresh, from the raw feed text saved by its last
        // successful run.
        List<News> newsFullContent = NewsFeedParser.parse(
                InputStreamProvider.provideFromString(
                        sharedPreferences.getString("last actual news", null)));
        setCategory(newsFullContent, News.NewsCategory.ACTUAL_NEWS);
        mAllNews.addAll(newsFullContent);

        newsFullContent = NewsFeedParser.parse(
                InputStreamProvider.provideFromString(
                        sharedPreferences.getString("last news about team", null)));
        setCategory(newsFullContent, News.NewsCategory.ABOUT_TEAM);
        mAllNews.addAll(newsFullContent);

        Collections.sort(mAllNews, News.COMPARATOR_BY_PUBLICATION_DATE);

        List<News> bannerNews = NewsFeedParser.parse(
                InputStreamProvider.provideFromString(
                        sharedPreferences.getString("last banner", null)));

        if (bannerNews != null && bannerNews.size() > 0 && mAllNews.size() > 0) {
            News banner = bannerNews.get(0);
            banner.setCategory(News.NewsCategory.BANNER);
            mAllNews.add(1, banner);
        }
        return mAllNews;
    }
}

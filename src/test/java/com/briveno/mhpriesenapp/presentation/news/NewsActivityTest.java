/*
 * Tests the news screen: the list with its filters, the row recycling of news images, opening an
 * article in a WebView, sharing it, and starting directly on an article. News come from the served
 * feeds, which some tests edit before launch. startNews waits until the list has an adapter, and
 * after each filter change runUntil waits until the expected row count appears.
 */
package com.briveno.mhpriesenapp.presentation.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.briveno.mhpriesenapp.FeedTestBase;
import com.briveno.mhpriesenapp.entities.News;
import com.contenance.mhpriesen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class NewsActivityTest extends FeedTestBase {
    private static final String AKTUELL = "http://www.club.example/category/aktuell/feed/";

    /**
     * Turns the adapter's News items into titles, writing BANNER for the banner entry so that its
     * title is not compared.
     */
    private static List<String> titles(ListAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            News news = (News) adapter.getItem(i);
            titles.add(news.getCategory() == News.NewsCategory.BANNER ? "BANNER" : news.getTitle());
        }
        return titles;
    }

    private static ListView list(NewsActivity activity) {
        return activity.findViewById(R.id.fragment_news_list_the_list);
    }

    /**
     * Calls firstStart, launches, and returns only once the list has an adapter.
     */
    private NewsActivity startNews() throws Exception {
        firstStart();
        NewsActivity activity = launch(NewsActivity.class);
        runUntil(() -> list(activity).getAdapter());
        return activity;
    }

    @Test
    public void listShowsAllNewsNewestFirstWithTheBannerSecondAndFilters() throws Exception {
        NewsActivity activity = startNews();
        // All six items, newest first, with the banner always second. The team filter leaves the
        // two team items around the banner, and the actual filter leaves the three actual items;
        // the counts 3, 4 and 6 include the banner.
        assertEquals("[Weihnachtsspiel ausverkauft, BANNER, Heimsieg gegen Dragons, Riesen verlängern mit Kapitän, "
                + "Autogrammstunde im Fanshop, Knappe Niederlage bei den Tigers]", titles(list(activity).getAdapter()).toString());

        ((RadioButton) activity.findViewById(R.id.fragment_news_list_filter_item_about_team_news)).setChecked(true);
        runUntil(() -> list(activity).getAdapter().getCount() == 3 ? true : null);
        assertEquals("[Heimsieg gegen Dragons, BANNER, Knappe Niederlage bei den Tigers]", titles(list(activity).getAdapter()).toString());

        ((RadioButton) activity.findViewById(R.id.fragment_news_list_filter_item_actual_news)).setChecked(true);
        runUntil(() -> list(activity).getAdapter().getCount() == 4 ? true : null);
        assertEquals("[Weihnachtsspiel ausverkauft, BANNER, Riesen verlängern mit Kapitän, Autogrammstunde im Fanshop]",
                titles(list(activity).getAdapter()).toString());

        ((RadioButton) activity.findViewById(R.id.fragment_news_list_filter_item_all_news)).setChecked(true);
        runUntil(() -> list(activity).getAdapter().getCount() == 6 ? true : null);
    }

    @Test
    public void theFilterHoldsWhenTheScreenComesBack() throws Exception {
        firstStart();
        ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class).setup();
        NewsActivity activity = controller.get();
        ((RadioButton) activity.findViewById(R.id.fragment_news_list_filter_item_about_team_news)).setChecked(true);
        // The adapter null check comes first, because the list may not have its adapter yet right
        // after setup.
        runUntil(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getCount() == 3 ? true : null);

        // The screen is cycled through stop and restart. Scheduler time, a real sleep and more
        // scheduler time let any reload finish before the team filter is checked again.
        controller.pause().stop().restart().start().resume();
        runFor(Duration.ofSeconds(1));
        Thread.sleep(300);
        runFor(Duration.ofSeconds(1));
        assertEquals("[Heimsieg gegen Dragons, BANNER, Knappe Niederlage bei den Tigers]", titles(list(activity).getAdapter()).toString());
    }

    @Test
    public void aRecycledRowWithoutAnImageDropsThePreviousImage() throws Exception {
        // Removes one item's image address from the feed, so that item has no image to load.
        edit(AKTUELL, "http://www.club.example/bilder/news3.png", "");
        ListView list = list(startNews());
        View row = list.getAdapter().getView(0, null, list);
        ImageView image = row.findViewById(R.id.fragment_news_list_item_news_image);
        runUntil(() -> image.getDrawable());

        // Row 0 is given an image first, and then that same view is reused for item 4. After a
        // second of scheduler time for any pending load, the reused row must have no image instead
        // of keeping the old one.
        list.getAdapter().getView(4, row, list);
        assertEquals("Autogrammstunde im Fanshop", ((TextView) row.findViewById(R.id.fragment_news_list_item_news_title)).getText().toString());
        runFor(Duration.ofSeconds(1));
        assertNull(image.getDrawable());
    }

    @Test
    public void tappingAnArticleOpensItAndShareSendsTitleAndLink() throws Exception {
        // Puts an image tag in front of the article's first paragraph, so the check below can see
        // how the WebView HTML carries it.
        edit(AKTUELL, "<p>Für das Weihnachtsspiel", "<img width=\"600\" height=\"400\" src=\"http://www.club.example/bilder/news2.png\"/><p>Für das Weihnachtsspiel");
        NewsActivity activity = startNews();
        ListView list = list(activity);
        View item = list.getAdapter().getView(0, null, list);
        // The list row shows the publication date badge and the description text.
        assertEquals("16.12.26", ((TextView) item.findViewById(R.id.fragment_news_list_item_badge_publication_date)).getText().toString());
        assertEquals("Alle Tickets für das Heimspiel sind vergeben.",
                ((TextView) item.findViewById(R.id.fragment_news_list_item_news_description)).getText().toString());

        // Tapping the row puts NewsArticleFragment into the container after 100 ms. The WebView's
        // last loadDataWithBaseURL data must hold the title paragraph followed by the description
        // and the body text.
        item.performClick();
        runFor(java.time.Duration.ofMillis(100));
        NewsArticleFragment article = (NewsArticleFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container_fragment_on_news_activity);
        String html = shadowOf((WebView) article.getView().findViewById(R.id.fragment_news_article_web_view))
                .getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<p class='news_title'>Weihnachtsspiel ausverkauft</p><p>Alle Tickets")
                && html.contains("Für das Weihnachtsspiel gibt es keine Karten mehr."));
        assertTrue(html, html.contains("<img \"600\" \"400\" src=") && html.contains("font-weight: 200;"));
        assertEquals("16.12.26", ((TextView) article.getView().findViewById(R.id.fragment_news_article_badge_publication_date)).getText().toString());

        // Share is triggered by calling onOptionsItemSelected with a RoboMenuItem. The started
        // intent carries the share intent under EXTRA_INTENT, whose text is title, link and a
        // trailing newline.
        article.onOptionsItemSelected(new RoboMenuItem(R.id.fragment_news_article_action_share));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Weihnachtsspiel ausverkauft\nhttp://www.club.example/weihnachtsspiel/\n", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void startedWithAnArticleItOpensThatArticle() throws Exception {
        firstStart();
        // The News at index 2 is passed in the "article number to display" extra. The activity
        // must open that article directly and hold one back stack entry.
        News news = app().getNewsController().getAllNews().get(2);
        NewsActivity activity = launch(NewsActivity.class,
                new Intent(app(), NewsActivity.class).putExtra("article number to display", news));

        NewsArticleFragment article = (NewsArticleFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container_fragment_on_news_activity);
        assertTrue(shadowOf((WebView) article.getView().findViewById(R.id.fragment_news_article_web_view))
                .getLastLoadDataWithBaseURL().data.contains("Heimsieg gegen Dragons"));
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}

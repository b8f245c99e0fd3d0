/*
 * Shows a single news article. newInstance flattens a News into string arguments, onCreate copies
 * them into fields, and onViewCreated shows the content in a WebView and the date in a badge.
 * getHtmlData wraps the article body in a full HTML page with inline CSS and bundled fonts, and
 * injects the title as the first paragraph. An options menu shares the title and link through the
 * system chooser. While the fragment is attached, onPrepareOptionsMenu swaps the action bar icon
 * for the previous icon, and onDetach puts the home icon back.
 */
package com.briveno.mhpriesenapp.presentation.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.entities.News;

import java.text.SimpleDateFormat;

public class NewsArticleFragment extends Fragment {


    public static final String TAG = NewsArticleFragment.class.getName();

    /**
     * Bundle keys for the four article values; newInstance writes each one and onCreate reads it
     * back under the same key.
     */
    private static final String ARTICLE_PUBLICATION_DATE = "article publication date";
    private static final String ARTICLE_CONTENT = "article content";
    private static final String ARTICLE_LINK = "article link";
    private static final String ARTICLE_TITLE = "article title";

    /**
     * Formats dates as two-digit day, month and year separated by dots.
     */
    private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd.MM.yy");

    /**
     * Filled from the arguments in onCreate; they stay null if the fragment was created without
     * arguments.
     */
    private String publicationDateAsString;
    private String content;
    private String link;
    private String title;

    /**
     * Factory that stores the article as plain strings rather than the News object, so the values
     * come back with the fragment's arguments when it is re-created; the date is formatted once,
     * here.
     */
    public static NewsArticleFragment newInstance(News article){
        NewsArticleFragment fragment = new NewsArticleFragment();

        Bundle args = new Bundle();
        args.putString(ARTICLE_PUBLICATION_DATE, DATE_FORMATTER.format(article.getPublicationDate()));
        args.putString(ARTICLE_CONTENT, article.getContent());
        args.putString(ARTICLE_LINK, article.getLink());
        args.putString(ARTICLE_TITLE, article.getTitle());

        fragment.setArguments(args);

        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null only when the fragment was built without newInstance, and the fields
        // then remain null.
        Bundle arguments = getArguments();
        if (arguments != null){
            publicationDateAsString = arguments.getString(ARTICLE_PUBLICATION_DATE);
            content = arguments.getString(ARTICLE_CONTENT);
            link = arguments.getString(ARTICLE_LINK);
            title = arguments.getString(ARTICLE_TITLE);
        }
        // Without this the framework does not call onCreateOptionsMenu or onPrepareOptionsMenu, so
        // the share action would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_news_article, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        WebView webView = (WebView) view.findViewById(R.id.fragment_news_article_web_view);

        // Must run after onCreate has filled content and title, because getHtmlData reads both.
        setupWebView(webView, content);

        TextView publicationDate = (TextView) view.findViewById(R.id.fragment_news_article_badge_publication_date);
        publicationDate.setText(publicationDateAsString);
    }

    /**
     * Sets a default font size of 20, the default cache mode and JavaScript, including windows
     * opened by scripts. It then loads the generated page as UTF-8 HTML with no base URL and no
     * history URL.
     */
    private void setupWebView(WebView webView, String content){
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultFontSize(20);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "utf-8", null);
    }

    /**
     * Removes every "width=" and "height=" substring from the body so that markup attributes no
     * longer size elements and the CSS rules below decide instead.
     */
    private String getHtmlData(String content){
        String bodyTag = content;
        bodyTag = bodyTag.replace("width=", "").replace("height=","");
        // Only the first "<p>" gets the title paragraph in front of it, so a body without any
        // "<p>" shows no title. The title is HTML-escaped, and String.valueOf turns a null title
        // into the text "null".
        bodyTag = bodyTag.replaceFirst("<p>", "<p class='news_title'>" + TextUtils.htmlEncode(String.valueOf(title)) + "</p><p>");

        // getDimension returns pixels, and dividing by the density gives the dp value, truncated
        // by the int cast. For example, 50 px at density 3.0 gives 16, which goes into the CSS
        // font-size.
        final int textSize = (int) (getResources().getDimension(R.dimen.fragment_news_article_textSize) / getResources().getDisplayMetrics().density);
        final int titleTextSize = (int) (getResources().getDimension(R.dimen.fragment_news_article_title_textSize) / getResources().getDisplayMetrics().density);

        String html = "<html>\n" +
                "  <head>\n" +
                "      <style>\n" +
                "       @font-face {\n" +
                "           font-family: 'Open Sans';\n" +
                "           src: url('file:///android_asset/fonts/Open_Sans/OpenSans-Light.ttf');\n" +
                "       }\n" +
                "       @font-face {\n" +
                "           font-family: 'Open Sans SemiBold';\n" +
                "           src: url('file:///android_asset/fonts/Open_Sans/OpenSans-Semibold.ttf');\n" +
                "       }\n" +
                "       @font-face {\n" +
                "           font-family: 'Soho Pro';\n" +
                "           src: url('file:///android_asset/fonts/SohoPro/SohoPro-Medium.otf');\n" +
                "       }\n" +
                "       *{\n" +
                "           font-family: 'Open Sans';\n" +
                "           color: #4A4A4A;\n" +
                "           width: 100%;\n" +
                "           height: auto;\n" +
                "           margin: 0px;\n" +
                "           padding: 0px;\n" +
                "           word-wrap: break-word;\n" +
                "       }\n" +
                "       b{\n" +
                "           font-family: 'Open Sans Semibold';\n" +
                "       }\n" +
                "       p{\n" +
                "           margin-top: 10px;" +
                "           padding-left: 10px;\n" +
                "           padding-right: 10px;\n" +
                "           width: auto;" +
                "           font-size: " + textSize+ "px;\n" +
                "       }\n" +
                "       .news_title {\n" +
                "           margin-top: 15px;" +
                "           font-weight: 200;\n" +
                "           font-family: 'Soho Pro';\n"+
                "           font-size: " + titleTextSize+ "px;\n" +
                "        }\n" +
                "       strong {\n" +
                "           font-family: 'Open Sans Semibold';\n" +
                "        }\n" +
                "       img {\n" +
                "           display: inline;\n" +
                "           width: 100%;" +
                "           height: auto;\n" +
                "       }\n" +
                "      </style>\n" +
                "  </head>\n" +
                "  <body>\n" +
                bodyTag+
                "  </body>\n" +
                "</html>";
        return html;
    }

    /**
     * Shares plain text. The subject is the app name, and the body is the title and the link, each
     * followed by a newline. createChooser with a null title shows the system chooser instead of
     * going straight to a default app.
     */
    private void shareArticle (){
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + link + "\n");
        startActivity(Intent.createChooser(intent, null));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The share item inflated here is handled in onOptionsItemSelected.
        inflater.inflate(R.menu.fargment_news_article_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs on each menu preparation, so the action bar keeps the previous icon while this
        // fragment is attached.
        getActivity().getActionBar().setIcon(R.drawable.ic_action_previous);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so the share item counts as consumed; any other item goes to super, and
        // its result is returned.
        boolean handled = true;
        if (item.getItemId() == R.id.fragment_news_article_action_share){
            shareArticle();
        }
        else{
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onDetach() {
        // Restores the home icon that onPrepareOptionsMenu replaced when the fragment leaves its
        // activity.
        getActivity().getActionBar().setIcon(R.drawable.ic_action_home);
        super.onDetach();
    }
}

/*
 * Lists news articles in a ListView under a slide-down category filter. onAttach fetches the
 * NewsController from the application. NewsLoader tasks query it off the UI thread and, in
 * onPostExecute, hand the result to the shared news field, where the single NewsListAdapter is
 * created or told to redraw. The chosen category is kept in mCategory so that onStart and
 * onRefresh reload the same filter, and null means all news. Tapping a normal row opens a
 * NewsArticleFragment on top of the list, while banner rows open a link in the browser.
 */
package com.briveno.mhpriesenapp.presentation.news;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.MHPRiesenApp;
import com.briveno.mhpriesenapp.controller.NewsController;
import com.briveno.mhpriesenapp.customviews.SlidingVerticalView;
import com.briveno.mhpriesenapp.entities.News;
import com.briveno.mhpriesenapp.presentation.RefreshableFragment;
import com.briveno.mhpriesenapp.remote.BrowserAccess;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;

public class NewsListFragment extends RefreshableFragment {

    public static final String TAG = NewsListFragment.class.getName();

    public static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd.MM.yy");

    /**
     * Set in onAttach, so it is available to every later lifecycle method and to every loader.
     */
    private NewsController newsController;

    // Views
    private ListView mNewsListView;
    private SlidingVerticalView filterLayout;
    private CheckBox filterButton;
    private TextView filterBar;
    private RadioGroup filterItems;

    // Data
    private NewsListAdapter listAdapter;

    /**
     * Shared by the loaders and the adapter. It is written only in NewsLoader.onPostExecute on the
     * UI thread and read by the adapter; it is null until a load has delivered a result.
     */
    private List<News> news;

    /**
     * Null stands for all news, and it is the value onStart starts with.
     */
    private News.NewsCategory mCategory;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        newsController = ((MHPRiesenApp) activity.getApplication()).getNewsController();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_news_list, container, false);

        // The minimum height of the yellow delimiter drawable serves as the height of the action
        // bar extension. The filter bar, the panel and the list are pushed down by it so they
        // start below it.
        final int actionBarExtensionHeight = getResources().getDrawable(R.drawable.delimiter_yellow).getMinimumHeight();

        View filterBar = v.findViewById(R.id.fragment_news_list_filter_text);
        filterBar.setPadding(getResources().getDimensionPixelSize(R.dimen.fragment_news_list_filter_title_paddingLeft),
                actionBarExtensionHeight, 0, 0);

        View filter =  v.findViewById(R.id.fragment_news_list_filter);
        filter.setPadding(0, actionBarExtensionHeight, 0, 0);

        // Open height of the panel is the checkbox drawable height times this count plus the
        // extension height; for example, 40 px and 10 px give 130 px.
        final int filterItemsCount = 3;

        ((SlidingVerticalView) filter).setHeightWhenIsOpened(getResources().
                getDrawable(R.drawable.filter_item_check_box).getMinimumHeight() * filterItemsCount
                + actionBarExtensionHeight);

        // moving filter button to the filter bar
        final int filterButtonHeight = getResources().getDrawable(R.drawable.news_filter_bar_button).getMinimumHeight() / 2;
        View filterButton = v.findViewById(R.id.fragment_news_list_filter_button);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)filterButton.getLayoutParams();

        // A negative top margin of half the button drawable height lifts the button so it overlaps
        // the bar by half; for example, a 40 px drawable gives a margin of -20 px, and the list
        // below is then padded by the extension height plus 20 px.
        params.setMargins(0, -filterButtonHeight, 0, 0);
        filterButton.setLayoutParams(params);
        filterButton.requestLayout();

        // moving the news list to down for not covering by filter bar
        v.findViewById(R.id.fragment_news_list_the_list).setPadding(0, actionBarExtensionHeight + filterButtonHeight, 0, 0);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up here and stored in fields, and setListeners needs all of them, so it
        // runs last.
        mNewsListView = (ListView) view.findViewById(R.id.fragment_news_list_the_list);
        filterLayout = (SlidingVerticalView) view.findViewById(R.id.fragment_news_list_filter);
        filterButton = (CheckBox) view.findViewById(R.id.fragment_news_list_filter_button);
        filterBar = (TextView) view.findViewById(R.id.fragment_news_list_filter_text);
        filterItems = (RadioGroup) view.findViewById(R.id.fragment_news_list_filter_items);
        setListeners();
    }

    @Override
    public void onStart() {
        // Reloads every time the fragment starts, not only on first creation, using whatever
        // category the filter last selected.
        super.onStart();

        // cold loading, in the category picked in the filter
        new NewsLoader(mCategory).execute();
    }

    /**
     * On refresh needs to check if data are stale.
     * If yes then needs to reload it. Otherwise just draw data which exist.
     */
    @Override
    public void onRefresh() {
        // Unlike onStart, this loads only when the controller reports stale data; otherwise the
        // adapter keeps the current list.
        if (newsController.needsRefresh()) {
            new NewsLoader(mCategory).execute();
        }
    }

    public void setListeners() {
        // The panel ignores touches of its own and is toggled only through the performClick chain
        // below: a tap on the bar clicks the button, and the button click calls performClick on
        // the panel.
        filterLayout.setClickable(false);

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterLayout.performClick();
            }
        });

        filterBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterButton.performClick();
            }
        });

        filterItems.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Picking a category also toggles the panel through the same button click a tap
                // would make.
                filterButton.performClick();
                // Any id other than the two category items, including -1 when the group is
                // cleared, loads all news with a null category.
                switch (checkedId) {
                    case R.id.fragment_news_list_filter_item_about_team_news:
                        // The loader gets the category directly, and mCategory is stored after it
                        // starts so that later onStart and onRefresh calls use the same filter.
                        new NewsLoader(News.NewsCategory.ABOUT_TEAM).execute();
                        mCategory = News.NewsCategory.ABOUT_TEAM;
                        break;
                    case R.id.fragment_news_list_filter_item_actual_news:
                        new NewsLoader(News.NewsCategory.ACTUAL_NEWS).execute();
                        mCategory = News.NewsCategory.ACTUAL_NEWS;
                        break;
                    default:
                        new NewsLoader(null).execute();
                        mCategory = null;
                        break;
                }
            }
        });
    }

    /**
     * An AsyncTask can execute only once, so every load creates a new instance.
     */
    private class NewsLoader extends AsyncTask<Void, Void, Void> {

        /**
         * A null category selects getAllNews; any other value selects getNewsByCategory.
         */
        private News.NewsCategory category;
        // Handed to the list in onPostExecute, on the UI thread; on failure the previous list stays.
        private List<News> loadedNews = news;

        public NewsLoader(News.NewsCategory category) {
            this.category = category;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Any exception is swallowed after logging only its class name, which leaves
            // loadedNews as it was when the task was created.
            try {
                if (category == null) {
                    loadedNews = newsController.getAllNews();
                }
                else {
                    loadedNews = newsController.getNewsByCategory(category, true);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getClass().getName());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A null activity means the fragment was detached while loading; the result is then
            // dropped and news is left unchanged.
            if (getActivity() != null) {
                news = loadedNews;
                // The adapter is created only for the first delivered result. Later results reuse
                // it, since it reads the news field directly and notifyDataSetChanged makes the
                // list redraw.
                if (listAdapter == null) {
                    listAdapter = new NewsListAdapter();
                    mNewsListView.setAdapter(listAdapter);
                } else {
                    listAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Reads the fragment's news field on every call and keeps no copy of its own; each row binds
     * through a ViewHolder stored in the row's tag.
     */
    private class NewsListAdapter extends BaseAdapter {

        private int imageHeight;

        public NewsListAdapter() {
            // The division happens before the multiplication, so a 1080 px width gives 1080 / 7 =
            // 154 and then 770. This value is used as each image's minimum height.
            this.imageHeight = getResources().getDisplayMetrics().widthPixels / 7 * 5;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // news stays null when loading failed
            return news == null ? 0 : news.size();
        }

        @Override
        public Object getItem(int position) {
            // Only called with positions below getCount, which is 0 while news is null.
            return news.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow list order rather than the articles
            // themselves.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row may have shown a banner or a normal article before, so both branches
            // below set every visibility and the click listener again.
            final News newsArticle = news.get(position);

            ViewHolder holder;
            // New rows are inflated and their child views cached; recycled rows reuse the holder
            // from their tag.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.fragment_news_list_item_in_list, parent, false);

                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.fragment_news_list_item_news_image);
                holder.imageView.setMinimumHeight(imageHeight);
                holder.moreButton = convertView.findViewById(R.id.fragment_news_list_item_read_more_button);
                holder.publicationDateView = (TextView) convertView.findViewById(R.id.fragment_news_list_item_badge_publication_date);
                holder.titleView = (TextView) convertView.findViewById(R.id.fragment_news_list_item_news_title);
                holder.descriptionView = (TextView) convertView.findViewById(R.id.fragment_news_list_item_news_description);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Downloading of the image here
            try {
                // Picasso loads the image asynchronously and replaces any earlier request made for
                // the same ImageView.
                Picasso.with(getActivity().getApplicationContext())
                        .load(newsArticle.getImageUrl())
                        .into(holder.imageView);
            }
            catch (Exception e){
                Log.e(TAG, e.getClass().getName());
                // No image for this article: the row drops the previous article's image and any
                // load still going into it.
                Picasso.with(getActivity().getApplicationContext()).cancelRequest(holder.imageView);
                holder.imageView.setImageDrawable(null);
            }

            // Banner rows show only the image, and tapping anywhere on the row opens a link from
            // the string resources through BrowserAccess.
            if (newsArticle.getCategory() == News.NewsCategory.BANNER){
                holder.publicationDateView.setVisibility(TextView.GONE);
                holder.titleView.setVisibility(TextView.GONE);
                holder.descriptionView.setVisibility(TextView.GONE);
                holder.moreButton.setVisibility(View.GONE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserAccess.openLink(getActivity(), getString(R.string.about_app_powered_by_link));
                    }
                });
            }
            else {
                // Visibilities are restored here because a recycled row may have come from a
                // banner.
                holder.publicationDateView.setVisibility(TextView.VISIBLE);
                holder.titleView.setVisibility(TextView.VISIBLE);
                holder.descriptionView.setVisibility(TextView.VISIBLE);
                holder.moreButton.setVisibility(View.VISIBLE);

                holder.publicationDateView.setText(DATE_FORMATTER.format(newsArticle.getPublicationDate()));
                holder.titleView.setText(newsArticle.getTitle());

                // The description holds HTML, so it is shown as styled text rather than with its
                // tags.
                final Spanned articleDescriptionText = Html.fromHtml(newsArticle.getDescription());
                holder.descriptionView.setText(articleDescriptionText);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adds the article fragment on top of the list in the activity's container
                        // instead of replacing the list, and puts the transaction on the back
                        // stack so that Back removes it again.
                        getFragmentManager().beginTransaction()
                                .add(R.id.container_fragment_on_news_activity, NewsArticleFragment.newInstance(newsArticle))
                                .addToBackStack(null).commit();
                    }
                });
            }

            return convertView;
        }

        /**
         * Child views of one row, looked up once at inflation and stored as the row's tag.
         */
        private class ViewHolder {
            private ImageView imageView;
            private TextView publicationDateView;
            private TextView titleView;
            private TextView descriptionView;
            private View moreButton;
        }
    }
}

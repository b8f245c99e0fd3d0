/*
 * A first creation adds the list fragment, and an article passed in the intent is added over it in
 * the same container on the back stack, so back reveals the list. The action bar gets the home
 * icon and the news title.
 */
package com.briveno.mhpriesenapp.presentation.news;

import android.app.ActionBar;
import android.os.Bundle;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.entities.News;
import com.briveno.mhpriesenapp.presentation.ActivityWithSideMenu;

/**
 * Shows the news list. Started with an article (from the dashboard), it opens that article on top.
 */
public class NewsActivity extends ActivityWithSideMenu {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container_fragment_on_news_activity, new NewsListFragment()).commit();
			// Without this extra the lookup yields null and only the list is shown.
			News article = getIntent().getParcelableExtra("article number to display");
			if (article != null) {
				getSupportFragmentManager().beginTransaction()
						.add(R.id.container_fragment_on_news_activity, NewsArticleFragment.newInstance(article))
						.addToBackStack(null).commit();
			}
		}
	}

	@Override
	protected void setActionBarContent(ActionBar actionBar) {
		super.setActionBarContent(actionBar);
		actionBar.setIcon(R.drawable.ic_action_home);
		setTitle(R.string.activity_news_title);
	}
}

/*
 * Shows one news entry as a page of the dashboard pager. newInstance packs the News into the
 * fragment's arguments, onCreate unpacks it, and onViewCreated loads its image with Picasso and
 * wires up clicks. Banner entries hide the read-more area and make the whole page open a fixed
 * link in the browser. Other entries show their title, and their read-more area opens
 * NewsActivity.
 */
package com.briveno.mhpriesenapp.presentation.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.entities.News;
import com.briveno.mhpriesenapp.presentation.news.NewsActivity;
import com.briveno.mhpriesenapp.remote.BrowserAccess;
import com.squareup.picasso.Picasso;

public class NewsPagerFragment extends Fragment
{
	public static final String TAG = NewsPagerFragment.class.getName();
	private News mNewsArticle;
	private ImageView mNewsImageView;
	private View readMoreButton;

	/**
	 * Creates a new fragment instance and expects an object of type news.
	 */
    public static NewsPagerFragment newInstance(News newsArticle)
	{
        NewsPagerFragment fragment = new NewsPagerFragment();
        Bundle args = new Bundle();
        // Arguments are restored when the FragmentManager recreates the fragment, so the article
        // survives that recreation.
        args.putParcelable("news object", newsArticle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
		{
            // The key must match the one used in newInstance.
            mNewsArticle = (News) getArguments().getParcelable("news object");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        // Passing false leaves attaching the view to the pager.
        return inflater.inflate(R.layout.fragment_news_pager, container, false);
    }

	/**
	 * @see android.support.v4.app.Fragment#onViewCreated(android.view.View, android.os.Bundle)
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		mNewsImageView = (ImageView) view.findViewById(R.id.fragment_news_pager_image);
		try
		{
			// Image failures are logged and not rethrown, so the title and click handling are
			// still set up.
			Picasso.with(getActivity().getApplicationContext())
					.load(mNewsArticle.getImageUrl()).into(mNewsImageView);
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getClass().getName(), e);
		}
		// Hide the "read more" button for banners and wire them. Display
		// it for all other news.
		if (mNewsArticle.getCategory() == News.NewsCategory.BANNER)
		{
			view.findViewById(R.id.activity_dashboard_news_read_more_layout).setVisibility(View.GONE);
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					BrowserAccess.openLink(getActivity(), getString(R.string.about_app_powered_by_link));
				}
			});
		}
		else
		{
			readMoreButton = view.findViewById(R.id.activity_dashboard_news_read_more_layout);
			// Inject the news headline to the text view.
			((TextView) view.findViewById(R.id.fragment_news_pager_head_text)).setText(
					mNewsArticle.getTitle());
			setListeners();
		}
	}

	/**
	 * Sets the click listener.
	 */
	private void setListeners()
	{
		readMoreButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), NewsActivity.class);
				// The whole article is passed as a Parcelable extra under the key "article number
				// to display".
				intent.putExtra("article number to display", mNewsArticle);
				startActivity(intent);
			}
		});
	}
}

/*
 * Shows the dashboard, which has a ticker for the team's next game, a summary row from the league
 * standings and an auto-scrolling pager of current news. onStart launches three AsyncTasks. Their
 * doInBackground methods write shared activity fields (nextGameInSchedule, currentLiveScore,
 * liveController, standings, news), and their onPostExecute methods copy those fields into the
 * views on the UI thread. The ticker reschedules itself: each NextGameLoader posts tickerRefresher
 * after 5 seconds, which starts a new loader, until onStop clears tickerHandler. News
 * auto-scrolling runs on a separate handler that is started in onResume and stopped in onPause.
 */
package com.briveno.mhpriesenapp.presentation.dashboard;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.MHPRiesenApp;
import com.briveno.mhpriesenapp.controller.LiveController;
import com.briveno.mhpriesenapp.controller.NewsController;
import com.briveno.mhpriesenapp.controller.SeasonController;
import com.briveno.mhpriesenapp.customviews.Pagination;
import com.briveno.mhpriesenapp.entities.GameInSchedule;
import com.briveno.mhpriesenapp.entities.LiveScore;
import com.briveno.mhpriesenapp.entities.News;
import com.briveno.mhpriesenapp.entities.TeamInSeasonStandings;
import com.briveno.mhpriesenapp.presentation.ActivityWithSideMenu;
import com.briveno.mhpriesenapp.presentation.live.LiveActivity;
import com.briveno.mhpriesenapp.presentation.season.SeasonActivity;
import com.briveno.mhpriesenapp.remote.BrowserAccess;
import com.briveno.mhpriesenapp.remote.RemoteException;
import com.briveno.mhpriesenapp.util.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class DashboardActivity extends ActivityWithSideMenu
{
	public static final String TAG = DashboardActivity.class.getName();
	/**
	 * Renders the weekday abbreviation in German followed by day.month.year. SimpleDateFormat is
	 * not thread-safe, but it is used only from setupTicker on the UI thread.
	 */
	private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("E dd.MM.yyyy", Locale.GERMANY);
	private static final SimpleDateFormat HOUR_FORMATTER = new SimpleDateFormat("HH:mm");
	private ImageView tickerHostTeamLogoView;
	private ImageView tickerGuestTeamLogoView;
    private TextView tickerScoreView;
    private TextView tickerMatchDayView;
	private TextView tickerTimeView;
	private View tickerTicketView;
	private ViewPager newsViewPager;
	private Pagination newsPagination;
	/**
	 * Written by NewsLoader on a background thread and read in its onPostExecute. It keeps its
	 * previous value when a load fails.
	 */
	private List<News> news;
	private NewsController newsController;
	private SeasonController seasonController;
	private LiveController liveController;
	/**
	 * The loaders are kept so that refresh, connectivity and lifecycle callbacks can check whether
	 * one is still running and can cancel them.
	 */
	private NextGameLoader gameLoader;
	private StandingsLoader standingsLoader;
	private NewsLoader newsLoader;
	/**
	 * Null until the first successful load. It is kept across polls so NextGameLoader can tell
	 * whether the next game has changed.
	 */
	private GameInSchedule nextGameInSchedule;
    private TeamInSeasonStandings standings;
	private LiveScore currentLiveScore;
	/**
	 * Non-null only between onStart and onStop. NextGameLoader reschedules the ticker only while
	 * this is set, so nulling it stops the 5-second loop.
	 */
	private Handler tickerHandler;
    private Handler autoScrollHandler;
    private Runnable tickerRefresher;
	private Runnable newsAutoScrollRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard);
		setIsRefreshable(true);
		initFields();
		setListeners();
	}

	/**
	 * Initializes the member variables and UI components.
	 */
	private void initFields()
	{
		newsViewPager = (ViewPager) findViewById(R.id.activity_dashboard_news_view_pager);
		newsPagination = (Pagination) findViewById(R.id.activity_dashboard_pagination_news);
		tickerHostTeamLogoView = (ImageView) findViewById(R.id.activity_dashboard_ticker_host_team_logo);
		tickerGuestTeamLogoView = (ImageView) findViewById(R.id.activity_dashboard_ticker_guest_team_logo);
		tickerTicketView = findViewById(R.id.activity_dashboard_ticker_ticket);
		newsController = ((MHPRiesenApp) getApplication()).getNewsController();
		seasonController = ((MHPRiesenApp) getApplication()).getSeasonController();
		tickerTimeView = (TextView) findViewById(R.id.activity_dashboard_ticker_time);
        tickerScoreView = (TextView) findViewById(R.id.activity_dashboard_ticker_score);
		tickerMatchDayView = (TextView) findViewById(R.id.activity_dashboard_ticker_match_day);
		// Starts a new loader only once the previous one has finished, so a slow network call
		// never stacks loaders. It does nothing once gameLoader has been nulled in onDestroy.
		tickerRefresher = new Runnable()
		{
			@Override
			public void run()
			{
				if (gameLoader != null && gameLoader.getStatus() == AsyncTask.Status.FINISHED)
				{
					gameLoader = new NextGameLoader();
					gameLoader.execute();
				}
			}
		};
	}

	@Override
	protected void onStart()
	{
		super.onStart();
        autoScrollHandler = new Handler();
		newsAutoScrollRunnable = new Runnable() {
			@Override
			public void run() {
				// The adapter is only set once the news have been loaded.
				if (newsViewPager.getAdapter() != null) {
					// Advances one page and wraps around. With 4 pages, position 3 goes back to 0
					// and position 1 goes to 2. Passing false skips the smooth-scroll animation.
					int position = newsViewPager.getCurrentItem();
					if (position == newsViewPager.getAdapter().getCount() - 1) {
						position = 0;
					} else {
						position++;
					}
					newsViewPager.setCurrentItem(position, false);
				}
				// Re-posts itself every 5 seconds whether or not an adapter exists, so it keeps
				// checking until the news arrive.
				autoScrollHandler.postDelayed(newsAutoScrollRunnable, 5000);
			}
		};
		newsLoader = new NewsLoader();
		newsLoader.execute();
        tickerHandler = new Handler();
		// The first game load starts the ticker's refresh loop through its onPostExecute.
		gameLoader = new NextGameLoader();
		gameLoader.execute();
		standingsLoader = new StandingsLoader();
		standingsLoader.execute();
	}

    @Override
    protected void onStop()
    {
        super.onStop();
        // Removing the pending refresh and nulling the handler means a loader still in flight will
        // not reschedule. onStart creates a fresh handler and loader.
        if (tickerHandler != null)
		{
            tickerHandler.removeCallbacks(tickerRefresher);
            tickerHandler = null;
		}
    }

	@Override
	protected void onResume()
	{
		super.onResume();
		if (autoScrollHandler != null) {
			// onPause removes this runnable, so each resume starts a single auto-scroll chain
			// again.
			autoScrollHandler.postDelayed(newsAutoScrollRunnable, 5000);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (autoScrollHandler != null) {
			autoScrollHandler.removeCallbacks(newsAutoScrollRunnable);
		}
	}

	@Override
	protected void onRefresh()
	{
        super.onRefresh();
		// News and standings are reloaded only when their previous load has finished. The next
		// game is not reloaded here because the ticker already re-polls every 5 seconds.
		if (newsLoader != null && newsLoader.getStatus() == AsyncTask.Status.FINISHED)
		{
			newsLoader.cancel(true);
			newsLoader = new NewsLoader();
			newsLoader.execute();
		}
		if (standingsLoader != null && standingsLoader.getStatus() == AsyncTask.Status.FINISHED)
		{
			standingsLoader = new StandingsLoader();
			standingsLoader.execute();
		}
	}

    @Override
    protected void onDestroy()
    {
        // cancel(true) interrupts the background work, and a cancelled AsyncTask does not call
        // onPostExecute, so no view is touched after destruction.
        newsLoader.cancel(true);
        newsLoader = null;
        gameLoader.cancel(true);
        gameLoader = null;
		standingsLoader.cancel(true);
		standingsLoader = null;
        super.onDestroy();
    }

	@Override
	public void onInternetON()
	{
		super.onInternetON();
		// Reloads only data that its controller reports as stale, and only when no load of that
		// kind is running.
		if (seasonController.needsStandingsRefresh() && standingsLoader != null
                && standingsLoader.getStatus() == AsyncTask.Status.FINISHED)
		{
			standingsLoader = new StandingsLoader();
			standingsLoader.execute();
		}
		if (newsController.needsRefresh() && newsLoader != null
				&& newsLoader.getStatus() == AsyncTask.Status.FINISHED)
		{
			newsLoader = new NewsLoader();
			newsLoader.execute();
		}
	}

	@Override
	protected void setActionBarContent(ActionBar actionBar)
	{
		super.setActionBarContent(actionBar);
		if (actionBar != null)
		{
			// A transparent drawable hides the action bar icon.
			actionBar.setIcon(new ColorDrawable(getResources().getColor(
					android.R.color.transparent)));
			actionBar.setHomeButtonEnabled(false);
			setTitle(R.string.activity_dashboard_title);
		}
	}

	private void setListeners()
	{
		findViewById(R.id.activity_dashboard_ticker).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onTickerClick();
			}
		});
		findViewById(R.id.activity_dashboard_table).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(DashboardActivity.this, SeasonActivity.class);
				// Passes 1 under the key "page to start" so that SeasonActivity opens on that
				// page.
				intent.putExtra("page to start", 1);
				startActivity(intent);
			}
		});
	}

	private void onTickerClick()
	{
		// The next game may not have been loaded yet.
		if (nextGameInSchedule == null)
		{
			return;
		}
		// Uses the same test as setupTicker, so the click matches what the ticker shows. If the
		// game has not yet started and the host team id is "433", the ticket shop opens; otherwise
		// LiveActivity opens with the game.
		if (nextGameInSchedule.getDate().getTime() >= System.currentTimeMillis()
                && nextGameInSchedule.getHostTeamId().equals("433"))
		{
			BrowserAccess.openLink(this, getString(R.string.ticketshop_link));
		}
		else
		{
			Intent intent = new Intent(this, LiveActivity.class);
			LiveActivity.putGameAsExtra(intent, nextGameInSchedule);
			startActivity(intent);
		}
	}

	/**
	 * Sets up the ViewPager, which displays the latest news.
	 */
	private void setupViewPager()
	{
		// Each successful news load installs a new adapter. The adapter's constructor also resets
		// the pagination count and selects page 0.
		newsViewPager.setAdapter(new NewsPagerAdapter(getSupportFragmentManager(), news));
		newsViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int page)
			{
				// setCurrentItem also triggers onPageSelected, so the pagination follows both user
				// swipes and auto-scroll.
				newsPagination.setSelectedPageNumber(page);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}

    /**
     * Shows the team's place, played, won and lost games and points
     * from the current league standings.
     */
    private void setupStandings()
    {
        ((TextView) findViewById(R.id.activity_dashboard_table_place)).setText(Integer.toString(
                this.standings.getPlace()));
        ((TextView) findViewById(R.id.activity_dashboard_table_games)).setText(Integer.toString(
                this.standings.getPlayedGamesNumber()));
        ((TextView) findViewById(R.id.activity_dashboard_table_won_games)).setText(Integer.toString(
                this.standings.getWonGamesNumber()));
        ((TextView) findViewById(R.id.activity_dashboard_table_lost_games)).setText(Integer.toString(
                this.standings.getLostGamesNumber()));
        ((TextView) findViewById(R.id.activity_dashboard_table_points)).setText(
                this.standings.getPoints());
    }

	/**
	 * Updates the ticker UI component with new information, which has been previously fetched.
	 */
	private void setupTicker()
	{
		// Load team logos, falling back to the backup logo URLs and a default drawable.
		ViewUtil.loadLogo(tickerHostTeamLogoView, nextGameInSchedule.getHostTeamLogoUrl(),
                nextGameInSchedule.getHostBackupLogoUrl(), R.drawable.logo_easycredit);
		ViewUtil.loadLogo(tickerGuestTeamLogoView, nextGameInSchedule.getGuestTeamLogoUrl(),
                nextGameInSchedule.getGuestBackupLogoUrl(), R.drawable.logo_easycredit);
		String hourAsString = nextGameInSchedule.getTimeOfDay();
		// A game whose start time is already past fails the next test and is shown with its score
		// instead of the ticket view.
		long gameTime = nextGameInSchedule.getDate().getTime();
		// Show the ticket shop link only for future home games.
		if (nextGameInSchedule.getHostTeamId().equals("433") && gameTime >= System.currentTimeMillis())
		{
			// Date and hour go on separate lines. The score is hidden and the ticket view is
			// shown.
			tickerTimeView.setText(DATE_FORMATTER.format(nextGameInSchedule.getDate())
					+ "\n" + hourAsString);
			tickerScoreView.setVisibility(View.GONE);
			tickerTicketView.setVisibility(View.VISIBLE);
		}
		else
		{
			// Show the score as long as it is fetched successfully.
			if (currentLiveScore != null) {
				// Date and hour share one line to leave room for the score.
				tickerTimeView.setText(DATE_FORMATTER.format(nextGameInSchedule.getDate()) + " " + hourAsString);
                tickerScoreView.setVisibility(View.VISIBLE);
                tickerScoreView.setText(currentLiveScore.getScore());
			}
			else {
				tickerTimeView.setText(DATE_FORMATTER.format(nextGameInSchedule.getDate())
						+ "\n" + hourAsString);
                tickerScoreView.setVisibility(View.GONE);
			}
			tickerTicketView.setVisibility(View.GONE);
		}
		// The match-day label is set in every branch.
		tickerMatchDayView.setText(getString(R.string.activity_dashboard_ticker_match_day)
                + " " + Integer.toString(this.nextGameInSchedule.getMatchDay()));
	}

	/**
	 * Asynchronously loads the team's next game as well as the score
	 * of the current game, if there is one running.
	 */
	private class NextGameLoader extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... voids)
		{
			try
			{
				// Search the schedule starting 5 hours before now.
				GameInSchedule game = seasonController.
					getNextGameInTeamSchedule(System.currentTimeMillis() - 18000000);
				// A new LiveController is created only when the game id changes, so the same
				// controller is reused across the 5-second polls of one game.
				if (nextGameInSchedule == null || !game.getId().equals(nextGameInSchedule.getId()))
				{
					// Create a new LiveController for the newly loaded game.
					liveController = new LiveController(game);
					nextGameInSchedule = game;
				}
				// Determine score if there is a game running.
				currentLiveScore = liveController.getLiveScore();
			}
			catch (Exception e)
			{
				// Exceptions are logged and swallowed, so onPostExecute still runs and the refresh
				// loop continues. The previous game and score stay shown.
				Log.e(TAG, e.getClass().getName(), e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v)
		{
			if (nextGameInSchedule != null)
			{
				setupTicker();
			}
			if (tickerHandler != null)
			{
				// The next poll is scheduled 5 seconds after this one completes, so polls never
				// overlap.
				tickerHandler.postDelayed(tickerRefresher, 5000);
			}
		}
	}

    /**
     * Asynchronously loads the current league table and displays the team's standings.
     */
    private class StandingsLoader extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... voids)
        {
            try
            {
                // standings stays null until the first success and keeps its last value after a
                // failure.
                standings = seasonController.getTeamFromStandings("433");
            }
            catch (RemoteException e)
            {
                // Only the exception class name is logged, without a stack trace.
                Log.e(TAG, e.getClass().getName());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v)
        {
            if (standings != null)
            {
                setupStandings();
            }
        }
    }

	/**
	 * Asynchronously loads the latest actual news and shows them in the view pager.
	 */
	private class NewsLoader extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... voids)
		{
			try
			{
				news = newsController.getNewsByCategory(News.NewsCategory.ACTUAL_NEWS, true);
			}
			catch (Exception e)
			{
				Log.e(TAG, e.getClass().getName(), e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v)
		{
			// After a failed reload, news still holds the old list, so the pager is rebuilt from
			// that list.
			if (news != null)
			{
				setupViewPager();
			}
		}
	}

	/**
	 * Displays a previously fetched list of latest news as a ViewPager.
	 */
	private class NewsPagerAdapter extends FragmentStatePagerAdapter
	{
		private List<News> news;

        public NewsPagerAdapter(FragmentManager fragmentManager, List<News> news)
		{
			super(fragmentManager);
			// The constructor sizes the pagination to the list. An empty list gives a count of 0.
			newsPagination.setCount(news.size());
			newsPagination.setSelectedPageNumber(0);
			this.news = news;
		}

		@Override
		public int getCount()
		{
			return news.size();
		}

		@Override
		public Fragment getItem(int position)
		{
			// FragmentStatePagerAdapter may destroy off-screen fragments, so each page is built
			// again from its list entry when it is needed.
			return NewsPagerFragment.newInstance(this.news.get(position));
		}
	}
}

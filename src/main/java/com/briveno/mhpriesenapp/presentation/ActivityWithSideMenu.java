/*
 * Base activity that places a subclass's layout inside a shared frame with an end-side navigation
 * drawer and a custom action bar title. Drawer entries start other screens, open links or compose
 * emails. It also coordinates refreshing. An hourly Handler chain calls onRefresh while the
 * activity is started and marked refreshable. Connectivity callbacks from InternetStatusReceiver,
 * registered in onResume and unregistered in onPause, either refresh the attached
 * RefreshableFragments or show a no-internet dialog. Whether that dialog has been shown is kept as
 * a flag in the application object.
 */
package com.briveno.mhpriesenapp.presentation;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.MHPRiesenApp;
import com.briveno.mhpriesenapp.presentation.aboutapp.Emails;
import com.briveno.mhpriesenapp.presentation.aboutapp.ImprintActivity;
import com.briveno.mhpriesenapp.presentation.dashboard.DashboardActivity;
import com.briveno.mhpriesenapp.presentation.live.LiveActivity;
import com.briveno.mhpriesenapp.presentation.more.MoreActivity;
import com.briveno.mhpriesenapp.presentation.news.NewsActivity;
import com.briveno.mhpriesenapp.presentation.season.SeasonActivity;
import com.briveno.mhpriesenapp.presentation.team.TeamActivity;
import com.briveno.mhpriesenapp.presentation.tickets.TicketsActivity;
import com.briveno.mhpriesenapp.remote.BrowserAccess;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActivityWithSideMenu extends FragmentActivity implements InternetStatusReceiver.Callback {
	private DrawerLayout mDrawerLayout;
	private InternetStatusReceiver receiver;
	/**
	 * Refreshable fragments attached to this activity. They are added and pruned of detached ones
	 * in onAttachFragment and refreshed in onInternetON; the list stays null until the first
	 * fragment attaches.
	 */
	List<RefreshableFragment> activeRefreshableFragments;

	protected Handler refreshHandler;
	protected Runnable refresher;
	/**
	 * Set through setIsRefreshable and false by default; onStart begins the hourly chain only when
	 * it is true.
	 */
	private boolean isRefreshable;
	/**
	 * Built on the first showNoInternetAlert call and reused afterwards.
	 */
	private AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Calls super directly because this class overrides setContentView to inflate into the
		// frame's content area, and the frame itself has to be set the normal way first.
		super.setContentView(R.layout.activity_with_side_menu);

		// Created in onCreate on the main thread, so the refresher and onRefresh run on that
		// thread too.
		refreshHandler = new Handler();
		// Reposts itself every 3,600,000 ms (60 × 60 × 1000, one hour) until onStop removes it. The
		// null check ends the chain once onDestroy has cleared the handler.
		refresher = new Runnable() {
			@Override
			public void run() {
				onRefresh();
				if (refreshHandler != null)
					refreshHandler.postDelayed(refresher, 3600000); // wait one hour
				Log.w(getClass().getName(), "refreshed");
			}
		};

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLayout.setScrimColor(getResources().getColor(R.color.drawer_scrim_color));
		// DrawerListener has to be created after mDrawerLayout is assigned, because its
		// constructor sets the drawer shadow on it.
		mDrawerLayout.setDrawerListener(new DrawerListener());

		setNavigationDrawerListeners();

		// Installs the custom title view that setTitle writes to.
		setActionBarContent(getActionBar());
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The first refresh comes an hour after start, not right away. setIsRefreshable has to be
		// called before onStart for the chain to begin.
		if (isRefreshable) refreshHandler.postDelayed(refresher, 3600000); // wait one hour
	}

	@Override
	protected void onStop() {
		// Ends the self-reposting chain; the next onStart begins a new one.
		refreshHandler.removeCallbacks(refresher);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// With the handler cleared, a run that is still under way does not repost.
		refreshHandler = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The returned receiver is kept so that onPause can unregister this same instance.
		receiver = InternetStatusReceiver.registerInstance(this);
	}

	protected void setIsRefreshable(boolean isRefreshable){
		this.isRefreshable = isRefreshable;
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);

		if (activeRefreshableFragments == null) {
			activeRefreshableFragments = new LinkedList<>();
		}
		if (fragment instanceof RefreshableFragment) {
			activeRefreshableFragments.add((RefreshableFragment) fragment);
		}
		// Detached fragments are removed only here, on each attach.
		Iterator<RefreshableFragment> iterator = activeRefreshableFragments.iterator();
		while (iterator.hasNext()) {
			Fragment activeFragment = iterator.next();
			if (activeFragment.isDetached()) {
				iterator.remove();
			}
		}
	}

	@Override
	public void onInternetON() {
		((MHPRiesenApp) getApplication()).setNoInternetAlertShown(false);
		// Closes a dialog still open from an earlier outage.
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		if (activeRefreshableFragments != null) {
			for (RefreshableFragment fragment : activeRefreshableFragments) {
				fragment.onRefresh();
			}
		}
	}

	@Override
	public void onInternetOFF() {
		showNoInternetAlert();
	}

	public void showNoInternetAlert() {
		// The dialog is built once and is not cancelable, so only its button or a returning
		// connection dismisses it.
		if (alertDialog == null) {
			View customView = View.inflate(this, R.layout.alert, null);
			customView.findViewById(R.id.alert_button)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
			alertDialog = new AlertDialog.Builder(this)
					.setCancelable(false)
					.setView(customView)
					.create();
		}

		// The flag lives in the application object, so across all activities of this type the
		// alert shows at most once per outage, until onInternetON clears it.
		if (!alertDialog.isShowing() && !((MHPRiesenApp) getApplication()).isNoInternetAlertShown()) {
			alertDialog.show();
			((MHPRiesenApp) getApplication()).setNoInternetAlertShown(true);
		}
	}

	/**
	 * Called by the hourly refresher; does nothing unless overridden.
	 */
	protected void onRefresh() {
	}

	/**
	 * Finds the platform's action bar container by its framework resource name, so the drawer
	 * listener can slide it.
	 */
	private View getActionBarView() {
		Window window = getWindow();
		View v = window.getDecorView();
		int resId = getResources().getIdentifier("action_bar_container", "id", "android");
		return v.findViewById(resId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_with_side_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
		// The drawer toggle item opens or closes the end-side drawer, and home acts as back.
		if (item.getItemId() == R.id.navigation_drawer) {
			if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
				mDrawerLayout.closeDrawer(Gravity.END);
			} else {
				mDrawerLayout.openDrawer(Gravity.END);
			}
		} else if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else {
			retVal = super.onOptionsItemSelected(item);
		}
		return retVal;
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflates the subclass layout into the content_screen container instead of replacing the
		// window content, so the drawer and frame stay. The action bar extension is then raised so
		// the new content does not cover it.
		getLayoutInflater().inflate(layoutResID, (RelativeLayout) findViewById(R.id.content_screen));
		findViewById(R.id.actionbar_extension).bringToFront();
	}

	private void setNavigationDrawerListeners() {
		// Each drawer entry starts an activity through startActivity(Class), opens a link in the
		// browser or composes an email.
		findViewById(R.id.activity_with_menu_item_in_menu_live).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(LiveActivity.class);
			}
		});
		findViewById(R.id.activity_with_menu_item_in_menu_news).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(NewsActivity.class);
			}
		});
		findViewById(R.id.activity_with_menu_item_in_menu_tickets).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(TicketsActivity.class);
			}
		});
		findViewById(R.id.activity_with_menu_item_in_menu_team).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(TeamActivity.class);
			}
		});
		findViewById(R.id.activity_with_menu_item_in_menu_season).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(SeasonActivity.class);
			}
		});
		findViewById(R.id.activity_with_menu_item_in_menu_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(MoreActivity.class);
			}
		});
		findViewById(R.id.activity_with_menu_item_in_menu_fanshop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BrowserAccess.openLink(ActivityWithSideMenu.this, getString(R.string.activity_with_menu_fanshop_link));
			}
		});
		findViewById(R.id.activity_with_menu_item_in_menu_facebook).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BrowserAccess.openLink(ActivityWithSideMenu.this, getString(R.string.activity_with_menu_facebook_link));
			}
		});
		findViewById(R.id.activity_with_menu_item_in_menu_instagram).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BrowserAccess.openLink(ActivityWithSideMenu.this, getString(R.string.activity_with_menu_instagram_link));
			}
		});
		findViewById(R.id.activity_with_menu_item_in_menu_twitter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BrowserAccess.openLink(ActivityWithSideMenu.this, getString(R.string.activity_with_menu_twitter_link));
			}
		});


		findViewById(R.id.activity_with_menu_item_in_menu_imprint).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(ImprintActivity.class);
			}
		});
		findViewById(R.id.activity_with_menu_item_in_menu_feedback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Resources res = getResources();
				Emails.sendEmail(ActivityWithSideMenu.this, new String [] {res.getString(R.string.about_app_feedback_email_to)},
						res.getString(R.string.about_app_feedback_email_subject),
						res.getString(R.string.about_app_feedback_email_content) + Emails.getHeaderAboutAppAndDevice(ActivityWithSideMenu.this));
			}
		});
		findViewById(R.id.activity_with_menu_item_in_menu_recommend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Resources res = getResources();
				Emails.sendEmail(ActivityWithSideMenu.this, null,
						res.getString(R.string.about_app_recommend_email_title),
						res.getString(R.string.about_app_recommend_email_content));
			}
		});
		findViewById(R.id.activity_with_menu_item_in_menu_powered_by).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BrowserAccess.openLink(ActivityWithSideMenu.this, getString(R.string.about_app_powered_by_link));
			}
		});
	}


	@Override
	protected void onPause() {
		super.onPause();
		mDrawerLayout.closeDrawer(Gravity.END);
		// Pairs with the registration in onResume; the drawer is closed first so it is shut when
		// the user returns.
		unregisterReceiver(receiver);
	}

	/**
	 * Every activity except the dashboard finishes itself after starting the next one, so screens
	 * opened through this method do not pile up on the back stack.
	 */
	public void startActivity(Class<? extends Activity> activity) {
		startActivity(new Intent(this, activity));
		if (!(this instanceof DashboardActivity)) {
			finish();
		}
	}


	protected void setActionBarContent(ActionBar actionBar) {
		actionBar.setDisplayShowCustomEnabled(true);
		// The custom view has to be a TextView, since setTitle casts it to one.
		actionBar.setCustomView(R.layout.action_bar);
		actionBar.setDisplayShowTitleEnabled(false);
		// Enabling home makes its press reach onOptionsItemSelected as android.R.id.home.
		actionBar.setHomeButtonEnabled(true);
		setTitle(R.string.app_name);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Does nothing without an action bar. Otherwise it writes to the custom title view instead
		// of the platform title, which setActionBarContent hides.
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			TextView titleTextView = (TextView) getActionBar().getCustomView();
			titleTextView.setText(title);
		}
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getResources().getString(titleId));
	}

	/**
	 * Slides the content and the action bar along with the drawer, so the screen looks pushed
	 * aside rather than covered.
	 */
	private class DrawerListener implements DrawerLayout.DrawerListener {

		private View actionBarView = getActionBarView();
		private Drawable shadow = getResources().getDrawable(R.drawable.menu_margin);
		/**
		 * Extra horizontal offset for the action bar: minus the shadow width while the drawer is
		 * closed, 0 once it is fully open.
		 */
		int actionBarDelay;

		public DrawerListener() {
			mDrawerLayout.setDrawerShadow(shadow, Gravity.END);
			actionBarDelay = -shadow.getMinimumWidth();
		}

		@Override
		public void onDrawerClosed(View view) {
			actionBarDelay = -shadow.getMinimumWidth();
			invalidateOptionsMenu();
		}

		@Override
		public void onDrawerOpened(View drawerView) {
			actionBarDelay = 0;
			invalidateOptionsMenu();
		}

		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {
			// Translates by the opened part of the drawer. A 300 px drawer at offset 0.5 moves the
			// content 150 px toward the start; with a 20 px shadow, opening from closed moves the
			// action bar 170 px.
			float translationOffset = -slideOffset * drawerView.getWidth();
			findViewById(R.id.content_screen).setTranslationX(translationOffset);
			actionBarView.setTranslationX(actionBarDelay + translationOffset);
			// Keeps the drawer above the translated content and lays it out again on each slide
			// step.
			mDrawerLayout.bringChildToFront(drawerView);
			mDrawerLayout.requestLayout();
		}

		@Override
		public void onDrawerStateChanged(int newState) {
		}
	}
}

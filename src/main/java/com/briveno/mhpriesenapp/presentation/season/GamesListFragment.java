/*
 * Shows one tense of a schedule (past, today or upcoming games of either the team or the league)
 * as a ListView of header rows and game rows. The arguments from newInstance fix the schedule type
 * (1 team, 2 league) and the tense (1 past, 2 today, 3 upcoming) in onCreate, and onAttach takes
 * the SeasonController from the application. RoundsLoader fetches the rounds into mRounds off the
 * UI thread. It runs on every onStart, and on onRefresh when the controller reports a stale
 * schedule, then creates or notifies GamesListAdapter on the UI thread. The adapter flattens
 * mRounds into a mixed list of String headers and GameInSchedule rows, and in team past mode each
 * row opens its game in LiveMainFragment.
 */
package com.briveno.mhpriesenapp.presentation.season;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.MHPRiesenApp;
import com.briveno.mhpriesenapp.controller.SeasonController;
import com.briveno.mhpriesenapp.entities.GameInSchedule;
import com.briveno.mhpriesenapp.entities.SeasonRound;
import com.briveno.mhpriesenapp.presentation.RefreshableFragment;
import com.briveno.mhpriesenapp.presentation.live.LiveMainFragment;
import com.briveno.mhpriesenapp.util.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class GamesListFragment extends RefreshableFragment {

    // Instance fields
    public static final String TAG = GamesListFragment.class.getName();
    /**
     * Key of the schedule type in the arguments; RoundsLoader loads the team schedule for 1 and
     * the league schedule for 2.
     */
    private static final String ARG_TYPE = "arg schedule type";
    /**
     * Key of the tense in the arguments: 1 past, 2 today, 3 upcoming, as setItems filters games by
     * it.
     */
    private static final String ARG_TENSE = "param2";
    private SeasonController seasonController;

    /**
     * Both are read from the arguments in onCreate and stay 0 when no arguments were set, in which
     * case the loader logs an error and loads nothing.
     */
    private int mScheduleType;
    private int mTense;

    private ListView mListView;
    /**
     * Written by RoundsLoader on its background thread and read by the adapter on the UI thread;
     * null until a load succeeds.
     */
    private SeasonRound[] mRounds;

    // Static methods

    public static GamesListFragment newInstance(int type,int tense) {
        // The values go into the arguments bundle rather than fields, so onCreate can read them
        // back even after the system recreates the fragment.
        GamesListFragment fragment = new GamesListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putInt(ARG_TENSE, tense);
        fragment.setArguments(args);
        return fragment;
    }

    // Inner Classes

    private class RoundsLoader extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Any exception from the controller or the sort is only logged; mRounds then keeps
            // whatever was last assigned, and onPostExecute decides from that alone.
            try {
                switch (mScheduleType) {
                    case 1:
                        mRounds = seasonController.getTeamSchedule();
                        break;
                    case 2:
                        mRounds = seasonController.getLeagueSchedule();
                        break;
                    default:
                        // With neither type, mRounds stays as it was, which on a first load is
                        // null, so onPostExecute shows nothing.
                        Log.e(TAG, "no schedule type");
                        return null;
                }
                /* Vergangene Spiele absteigend nach Datum sortieren */
                if (mTense == 1) {
                    // Only the past tense is re-sorted; each array returned by getGames is
                    // reordered in place, and rounds without games are skipped.
                    for (SeasonRound round : mRounds) {
                        if (round.getGames() != null) {
                            Arrays.sort(
                                    round.getGames(),
                                    GameInSchedule.COMPARATOR_DESCENDANT_BY_DATE);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, e.getClass().getName(), e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The fragment may be detached by the time loading ends. In that case nothing is
            // shown, and neither is anything before a schedule has been loaded.
            if (getActivity() != null && mRounds != null) {
                // The first load creates the adapter. Later loads notify the existing adapter,
                // which builds its items anew.
                if (mListView.getAdapter() == null) {
                    mListView.setAdapter(new GamesListAdapter());
                } else {
                    ((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
                }
            }
        }
    }

    private class GamesListAdapter extends BaseAdapter {
        private final SimpleDateFormat TIME_OF_DAY_FORMATTER = new SimpleDateFormat("HH:mm");
        /**
         * Shared by setItems, header texts and row dates; setItems swaps in a short-weekday
         * pattern in team past mode, so every later format call uses the pattern of the current
         * mode.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE dd.MM.yyyy", Locale.GERMANY);
        private Date tbdDate = new Date(0);
        /**
         * Midnight of today, the boundary that separates past, today and upcoming games.
         */
        private Date currentDate;

        private ArrayList<Object> items;

        public GamesListAdapter() {
            try {
                // Formatting with a pattern that holds no time and parsing the result back drops
                // the time of day, e.g. a current time of 14:30 becomes 00:00 of the same day.
                currentDate = dateFormat.parse(dateFormat.format(new Date(System.currentTimeMillis())));
            } catch (Exception e) {
                Log.e(TAG, e.getClass().getName());
            }
            this.items = new ArrayList<Object>();
            this.setItems();
        }

        @Override
        public void notifyDataSetChanged() {
            // The items are built from mRounds, so they are built again for the new schedule.
            this.items.clear();
            this.setItems();
            super.notifyDataSetChanged();
        }

        /**
         * Fills items with String headers, each followed by the GameInSchedule rows under it, in
         * the order of mRounds; getItemViewType tells the two apart by type alone. Team past mode
         * groups the games by round title, and every other mode groups them by date.
         */
        private void setItems() {

            /* Vergangene Spiele der eigenen Mannschaft werden nach Runden gruppiert */
            if (mScheduleType == 1 && mTense == 1) {
                // In this mode getGameView also formats each row's full date with this
                // short-weekday pattern.
                dateFormat = new SimpleDateFormat("E dd.MM.yyyy", Locale.GERMANY);
                for (SeasonRound round : mRounds) {
                    // A round with a null games array ends the loop and the whole build, so rounds
                    // after it are not listed.
                    if (round.getGames() == null) { return; }
                    // The round title becomes a header even when none of its games passes the date
                    // filter below.
                    items.add(round.getTitle());
                    for (GameInSchedule game : round.getGames()) {
                        // The full date and time is compared with today's midnight, so only games
                        // before today pass; games without a date are left out.
                        if (game.getDate() != null && game.getDate().compareTo(currentDate) < 0) {
                            items.add(game);
                        }
                    }
                }
            } else {
                dateFormat = new SimpleDateFormat("EEEE dd.MM.yyyy", Locale.GERMANY);
                // A header is added whenever the formatted date differs from the one before, so
                // consecutive games on the same day share one header.
                String previousDate = "";
                for (SeasonRound round : mRounds) {
                    // Here too, a round without games ends the loop over rounds, and the rounds
                    // after it are not listed.
                    if (round.getGames() == null) break;
                    for (GameInSchedule game : round.getGames()) {
                        Date formattedDate = null;
                        try {
                            // Same truncation as for currentDate, so the tense checks compare days
                            // rather than times; a null date makes this fail, and formattedDate
                            // stays null.
                            formattedDate = dateFormat.parse(dateFormat.format(game.getDate()));
                        } catch (Exception e) { /* ignore */ }

                        /* Unbekanntes Spieldatum */
                        if (formattedDate == null) {
                            /* TBD Spiele nur bei den kommenden Spielen */
                            if (mTense == 3) {
                                // getDateAsString gives the TBD text for a null date, so
                                // consecutive games without a date share one TBD header.
                                if (!previousDate.equals(getDateAsString(game.getDate()))) {
                                    previousDate = getDateAsString(game.getDate());
                                    items.add(previousDate);
                                }
                                items.add(game);
                            }
                            // A game whose day cannot be determined is skipped in the past and
                            // today lists.
                            continue;
                        }
                        /* Zeitform dem Vergleich des Datums der aktuellen Spiels
                         * mit dem aktuellen Tag zuordnen */
                        switch (mTense) {
                            case 1: // gespielt -> einfügen
                                // Past: games of today or later are skipped, and only games before
                                // today are kept.
                                if (currentDate.compareTo(formattedDate) <= 0) {
                                    continue;
                                }
                                break;
                            case 2: // gleich: aktuell -> einfügen
                                // Today: a game before today is skipped and a game of today is
                                // kept, while the first game after today ends setItems, so no game
                                // after it in mRounds is examined.
                                if (currentDate.compareTo(formattedDate) <= 0) {
                                    if (currentDate.compareTo(formattedDate) < 0) return;
                                } else {
                                    continue;
                                }
                                break;
                            case 3: // nachher: ungespielte -> einfügen
                                // Upcoming: only games after today are kept, since games of today
                                // belong to tense 2.
                                if (currentDate.compareTo(formattedDate) >= 0) {
                                    continue;
                                }
                                break;
                        }
                        /* Erzeugung der Abschnitte */
                        if (!previousDate.equals(getDateAsString(game.getDate()))) {
                            previousDate = getDateAsString(game.getDate());
                            items.add(previousDate);
                        }
                        /* Erzeugung der Datensätze */
                        items.add(game);
                    }
                }
            }
        }

        /**
         * Header text for a game date, formatted with the current mode's pattern, or the TBD
         * string for a null date; setItems also compares this text to decide whether a new header
         * is needed.
         */
        private String getDateAsString(Date date) {
            String formattedDate;
            if (date == null) {
                formattedDate = getString(R.string.fragment_games_list_tbd);
            } else {
                formattedDate = dateFormat.format(date);
            }
            return formattedDate;
        }

        @Override
        public int getViewTypeCount() {
            // Two layouts, header and game, so ListView hands each convertView back only to rows
            // of its own type; this count must cover both values of getItemViewType.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is a String header and type 1 a game row.
            return this.items.get(position) instanceof String ? 0 : 1;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder headerViewHolder;
            // A recycled view carries its holder in the tag, so the view lookups run once per
            // inflated row.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.fragment_games_list_header_item, parent, false);
                headerViewHolder = new HeaderViewHolder();
                headerViewHolder.txtTitle = (TextView) convertView.findViewById(R.id.fragment_games_list_header_title);
                convertView.setTag(headerViewHolder);
            } else {
                headerViewHolder = (HeaderViewHolder) convertView.getTag();
            }
            headerViewHolder.txtTitle.setText(((String) items.get(position)).toUpperCase());
            // Round-title headers of the team past list get the regular Open Sans face from the
            // assets, loaded anew on each bind.
            if (mScheduleType == 1 && mTense == 1) {
                headerViewHolder.txtTitle
                        .setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                                "fonts/Open_Sans/OpenSans-Regular.ttf"));
            }
            convertView.setClickable(false);

            return convertView;
        }

        public View getGameView(int position, View convertView, ViewGroup parent) {
            GameViewHolder gameViewHolder;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.fragment_games_list_item, parent, false);
                gameViewHolder = new GameViewHolder();
                gameViewHolder.imgHostTeamLogo = (ImageView) convertView.findViewById(R.id.fragment_games_list_item_host_logo);
                gameViewHolder.imgGuestTeamLogo = (ImageView) convertView.findViewById(R.id.fragment_games_list_item_guest_logo);
                gameViewHolder.txtDate = (TextView) convertView.findViewById(R.id.fragment_games_list_item_date);
                gameViewHolder.txtScore = (TextView) convertView.findViewById(R.id.fragment_games_list_item_score);
                gameViewHolder.txtMatchDay = (TextView) convertView.findViewById(R.id.fragment_games_list_item_match_day);
                convertView.setTag(gameViewHolder);
            } else {
                gameViewHolder = (GameViewHolder) convertView.getTag();
            }
            // Final so that the click listener below can reach this row's game.
            final GameInSchedule game = (GameInSchedule) this.items.get(position);

            ViewUtil.loadLogo(gameViewHolder.imgHostTeamLogo,
                              game.getHostTeamLogoUrl(),
                              game.getHostBackupLogoUrl(),
                              R.drawable.logo_easycredit);

            ViewUtil.loadLogo(gameViewHolder.imgGuestTeamLogo,
                              game.getGuestTeamLogoUrl(),
                              game.getGuestBackupLogoUrl(),
                              R.drawable.logo_easycredit);

            // Team past rows show the date with the time of day and open the game in
            // LiveMainFragment; the other lists show only the time, as the date already stands in
            // the header above.
            if (mScheduleType == 1 && mTense == 1) {
                gameViewHolder.txtDate.setText(getDateAsDEFormat(game.getDate())
                        + " " + game.getTimeOfDay());
                convertView.setClickable(true);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Replaces the season container with the live view of this game and adds
                        // the step to the back stack, so Back returns to this list.
                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.activity_season_fragment_container,
                                        LiveMainFragment.newInstance(game, false))
                                .addToBackStack(null)
                                .commit();
                    }
                });
            } else {
                gameViewHolder.txtDate.setText(game.getTimeOfDay());
                convertView.setClickable(false);
            }
            gameViewHolder.txtScore.setText(game.getScore());
            gameViewHolder.txtMatchDay.setText(getString(R.string.fragment_games_list_item_match_day)
                    + " " + Integer.toString(game.getMatchDay()));

            return convertView;
        }

        /**
         * Uses the shared dateFormat, so in team past mode this is the short-weekday pattern set
         * by setItems.
         */
        public String getDateAsDEFormat(Date date) {
            return dateFormat.format(date);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Dispatches on the view type, so each kind binds its own holder.
            return this.getItemViewType(position) == 0 ? this.getHeaderView(position, convertView, parent) : this
                    .getGameView(position, convertView, parent);
        }

        private class HeaderViewHolder {
            private TextView txtTitle;
        }

        private class GameViewHolder {
            private ImageView imgHostTeamLogo;
            private ImageView imgGuestTeamLogo;
            private TextView txtDate;
            private TextView txtScore;
            private TextView txtMatchDay;
        }
    }

    // Instance methods

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Taken in onAttach so the controller is present before onStart starts the first load.
        seasonController = ((MHPRiesenApp) activity.getApplication()).getSeasonController();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mScheduleType = getArguments().getInt(ARG_TYPE);
            mTense = getArguments().getInt(ARG_TENSE);
        }
    }

    @Override
    public void onRefresh() {
        if (getActivity() != null) {
            // A stale team or league schedule reloads this list whichever schedule type it shows.
            if (seasonController.needsTeamScheduleRefresh()
                    || seasonController.needsLeagueScheduleRefresh()) {
                new RoundsLoader().execute();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_games_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set before onStart, so the loader's onPostExecute finds the list it attaches the adapter
        // to.
        mListView = (ListView) view.findViewById(R.id.fragment_games_list_listView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads on every start without the staleness check that onRefresh makes.
        new RoundsLoader().execute();
    }
}

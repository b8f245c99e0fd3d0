/*
 * Drives the team screen under Robolectric on the sample feed data. pageList waits for the
 * ViewPager's adapter, switches to a page and polls the fragment manager until that page's members
 * fragment has a view. rows flattens its adapter into section headings and first names, so a whole
 * list compares as one string. The first page groups members under position headings and opens a
 * details screen on a tap, pages 1 and 3 rank players and move the selector, and a roster edit
 * shows where a member with an unknown position goes.
 */
package com.briveno.mhpriesenapp.presentation.team;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briveno.mhpriesenapp.FeedTestBase;
import com.briveno.mhpriesenapp.customviews.multiswitch.CustomMultiSwitch;
import com.briveno.mhpriesenapp.entities.TeamMember;
import com.contenance.mhpriesen.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class TeamActivityTest extends FeedTestBase {

    /**
     * Headings come through as plain strings and members as TeamMember, shown by first name; any
     * other item type would fail the String cast.
     */
    private static List<String> rows(ListAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            rows.add(item instanceof TeamMember ? ((TeamMember) item).getFirstName() : (String) item);
        }
        return rows;
    }

    private static ListView pageList(TeamActivity activity, int page) throws InterruptedException {
        ViewPager pager = activity.findViewById(R.id.activity_team_view_pager);
        runUntil(() -> pager.getAdapter());
        pager.setCurrentItem(page);
        return runUntil(() -> {
            // Fragments of several pages can be attached at once, so the match is on the "arg
            // page" argument rather than on order. A fragment whose view is not created yet is
            // skipped, and the null return keeps runUntil polling.
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof TeamMembersFragment && fragment.getArguments().getInt("arg page") == page
                        && fragment.getView() != null) {
                    // The fragment's root view is the list itself, hence the direct cast.
                    return (ListView) fragment.getView();
                }
            }
            return null;
        });
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void firstPageListsTheMembersByPositionAndATapShowsTheirDetails() throws Exception {
        firstStart();
        TeamActivity activity = launch(TeamActivity.class);
        ListView cadre = pageList(activity, 0);

        assertEquals("[Headcoach, Thomas, Co-Trainer, Carla, Center, Carl, Power Forward, Peter, Small Forward, Felix, "
                + "Shooting Guard, Sam, Point Guard, Paul, Nico]", rows(cadre.getAdapter()).toString());

        // Index 5 is Carl, the row after the Center heading; building that row's view and clicking
        // it opens his details.
        cadre.getAdapter().getView(5, null, cadre).performClick();
        // Waits for the details layout to be inflated before reading fields from its root view.
        runUntil(() -> activity.findViewById(R.id.fragment_team_member_details_last_name));
        View details = activity.findViewById(R.id.fragment_team_member_details_last_name).getRootView();
        assertEquals("Center", text(details, R.id.fragment_team_member_details_last_name));
        assertEquals("06.06.1996", text(details, R.id.fragment_team_member_details_birthday_value));
        assertEquals("Litauen", text(details, R.id.fragment_team_member_details_nationality_value));
        assertEquals("Center", text(details, R.id.fragment_team_member_details_position_value));
        assertEquals("2.13 m", text(details, R.id.fragment_team_member_details_height_value));
        assertEquals("118 kg", text(details, R.id.fragment_team_member_details_weight_value));
        assertEquals("10.5", text(details, R.id.fragment_team_member_details_points_value));
        assertEquals("24 : 0", text(details, R.id.fragment_team_member_details_minutes_value));
        assertEquals("8.7", text(details, R.id.fragment_team_member_details_total_rebounds_value));
    }

    @Test
    public void criteriaPagesRankThePlayersAndFollowTheSelector() throws Exception {
        firstStart();
        TeamActivity activity = launch(TeamActivity.class);

        // Page 1 ranks the same six players in another order than page 3, and reaching it leaves
        // the selector on field 1, the same index as the page.
        assertEquals("[Sam, Peter, Paul, Carl, Felix, Nico]", rows(pageList(activity, 1).getAdapter()).toString());
        CustomMultiSwitch selector = activity.findViewById(R.id.activity_team_selector);
        assertEquals(1, selector.getCurrentFieldIndex());

        ListView rebounds = pageList(activity, 3);
        assertEquals("[Carl, Peter, Felix, Paul, Sam, Nico]", rows(rebounds.getAdapter()).toString());
        // Row 0 is the best: its shown value 8.7 is the sum of its 5.6 defensive and 3.1 offensive
        // rebounds.
        View best = rebounds.getAdapter().getView(0, null, rebounds);
        assertEquals("1.", text(best, R.id.fragment_team_members_ordered_list_item_place));
        assertEquals("8.7", text(best, R.id.fragment_team_members_ordered_list_item_criteria_value));
        assertEquals("5.6", text(best, R.id.fragment_team_members_list_defensive_rebounds));
        assertEquals("3.1", text(best, R.id.fragment_team_members_list_offensive_rebounds));
        // Nico, in last place at row 5, has no value and shows the placeholder "  -  ".
        assertEquals("  -  ", text(rebounds.getAdapter().getView(5, null, rebounds), R.id.fragment_team_members_ordered_list_item_criteria_value));
    }

    @Test
    public void memberWithoutAKnownPositionGetsItsOwnSection() throws Exception {
        // Turns the "SF" position code in the roster feed into the unknown "X" before the first
        // start loads it.
        edit(LEAGUE + "exchange/433/Roster.php", "\"pos1\": \"SF\"", "\"pos1\": \"X\"");
        firstStart();

        List<String> rows = rows(pageList(launch(TeamActivity.class), 0).getAdapter());
        // The Small Forward heading is still listed, but Shooting Guard now follows it directly,
        // with no member under it.
        assertEquals("[Small Forward, Shooting Guard]", rows.subList(8, 10).toString());
        // Felix ends up in an "Ohne Position" section at the very end of the list.
        assertEquals("[Ohne Position, Felix]", rows.subList(rows.size() - 2, rows.size()).toString());
    }
}

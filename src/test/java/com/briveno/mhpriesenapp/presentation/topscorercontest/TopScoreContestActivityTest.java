package com.briveno.mhpriesenapp.presentation.topscorercontest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.briveno.mhpriesenapp.FeedTestBase;
import com.briveno.mhpriesenapp.customviews.widget.CustomSpinner;
import com.contenance.mhpriesen.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

public class TopScoreContestActivityTest extends FeedTestBase {
    /**
     * The feed server stores POST bodies to this URL under fileFor(CONTEST), which is the host's
     * topscorer/index file because the path ends in a slash.
     */
    private static final String CONTEST = "http://www.club.example/topscorer/";

    private static void pick(CustomSpinner spinner, int value) {
        spinner.performClick();
        // The spinner opens its choices as an AlertDialog, so the latest dialog shown is the
        // picker just opened.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) picker.findViewById(R.id.string_picker)).setValue(value);
        // The neutral button confirms the value set on the NumberPicker.
        picker.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        runFor(Duration.ofMillis(100));
    }

    private static void send(View form) {
        form.findViewById(R.id.fragment_top_score_contest_form_send).performClick();
        runFor(Duration.ofMillis(100));
    }

    @Test
    public void theCountdownRestsWhileTheScreenIsPaused() throws Exception {
        // Built through a controller rather than launch, so the test can pause and resume the same
        // activity.
        ActivityController<TopScoreContestActivity> controller = Robolectric.buildActivity(TopScoreContestActivity.class).setup();
        TextView stopWatch = controller.get().findViewById(R.id.fragment_top_score_contest_info_stop_watch);
        runUntil(() -> stopWatch.length() > 0 ? true : null);

        controller.pause();
        String shown = stopWatch.getText().toString();
        // Three seconds on the app's clock would change the seconds field of a running countdown,
        // so unchanged text shows it has halted.
        runFor(Duration.ofSeconds(3));
        assertEquals(shown, stopWatch.getText().toString());

        controller.resume();
        // After resume the text must change again; returning null keeps runUntil waiting until it
        // does.
        runUntil(() -> stopWatch.getText().toString().equals(shown) ? null : true);
    }

    @Test
    public void countdownEnterAndASentFormShowTheSuccessScreen() throws Exception {
        // Moves today's game to tomorrow, so the countdown to it stays under two days, which the
        // 0[01]d part of the pattern checks.
        edit(LEAGUE + "exchange/433/TeamSchedule.php", "\"datum\": \"${today}\"", "\"datum\": \"${today+1}\"");
        TopScoreContestActivity activity = launch(TopScoreContestActivity.class);
        TextView stopWatch = activity.findViewById(R.id.fragment_top_score_contest_info_stop_watch);
        runUntil(() -> stopWatch.length() > 0 ? true : null);
        assertTrue(stopWatch.getText().toString(), stopWatch.getText().toString().matches("0[01]d \\d\\dh \\d\\dm \\d\\ds"));

        activity.findViewById(R.id.fragment_top_score_contest_info_enter_contest_button).performClick();
        runFor(Duration.ofMillis(100));
        Fragment formFragment = activity.getFragmentManager().findFragmentById(R.id.activity_top_score_contest_fragment_container);
        assertTrue(formFragment instanceof TopScoreContestFormFragment);
        View form = formFragment.getView();

        send(form);
        // An empty form only raises the empty-field toast, and since nothing was posted the stored
        // file does not exist.
        assertEquals(activity.getString(R.string.fragment_top_score_contest_form_empty_field), ShadowToast.getTextOfLatestToast());
        Path sent = server.fileFor(CONTEST);
        assertFalse(Files.exists(sent));

        ((EditText) form.findViewById(R.id.fragment_top_score_contest_form_first_name)).setText("Erika");
        ((EditText) form.findViewById(R.id.fragment_top_score_contest_form_last_name)).setText("Musterfrau");
        ((EditText) form.findViewById(R.id.fragment_top_score_contest_form_email)).setText("erika@example.org");
        CustomSpinner player = form.findViewById(R.id.fragment_top_score_contest_form_player);
        // The player spinner stays disabled until its choices are ready, so the test waits before
        // calling pick on it.
        runUntil(() -> player.isEnabled() ? true : null);
        // Picker value 1 becomes "Sam Schütze" in the posted entry, and 18 becomes its points.
        pick(player, 1);
        pick(form.findViewById(R.id.fragment_top_score_contest_form_points), 18);
        send(form);
        // With every field filled but the terms unchecked, the form still refuses and posts
        // nothing.
        assertEquals(activity.getString(R.string.fragment_top_score_contest_form_terms_not_accepted), ShadowToast.getTextOfLatestToast());
        assertFalse(Files.exists(sent));

        ((CheckBox) form.findViewById(R.id.fragment_top_score_contest_form_terms)).setChecked(true);
        send(form);
        runUntil(() -> activity.getFragmentManager().findFragmentById(R.id.activity_top_score_contest_fragment_container)
                instanceof TopScoreContestSuccesFragment ? true : null);

        // The stored file holds the raw posted body, decoded as UTF-8 so the umlaut in the
        // player's name compares correctly.
        JsonObject entry = JsonParser.parseString(new String(Files.readAllBytes(sent), "UTF-8")).getAsJsonObject();
        assertEquals("Erika", entry.get("firstname").getAsString());
        assertEquals("Musterfrau", entry.get("lastname").getAsString());
        assertEquals("erika@example.org", entry.get("email").getAsString());
        assertEquals("Sam Schütze", entry.get("player").getAsString());
        assertEquals(18, entry.get("points").getAsInt());
        assertEquals(1, entry.get("terms").getAsInt());
        assertEquals("Eagles Ost", entry.get("opponent").getAsString());
        // Kickoff is sent as the epoch milliseconds of the first game in the schedule's second
        // entry.
        assertEquals(app().getSeasonController().getTeamSchedule()[1].getGames()[0].getDate().getTime(), entry.get("kickoff").getAsLong());
    }
}

/*
 * Drives two custom views directly in the test application's context. The team multi-switch is
 * stepped through its seven fields by clicks, and the pagination row of check boxes is resized and
 * reselected, including one selection out of range.
 */
package com.briveno.mhpriesenapp.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.briveno.mhpriesenapp.customviews.multiswitch.CustomMultiSwitch;
import com.briveno.mhpriesenapp.customviews.multiswitch.TeamMultiSwitch;
import com.contenance.mhpriesen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void multiSwitchStepsOneFieldAtATimeBetweenItsEnds() {
        TeamMultiSwitch selector = new TeamMultiSwitch(context);
        final StringBuilder clicks = new StringBuilder();
        selector.setCallback(new CustomMultiSwitch.ClicksCallback() {
            @Override
            public void clickedLeft() {
                clicks.append('L');
            }

            @Override
            public void clickedRight() {
                clicks.append('R');
            }
        });
        assertEquals(7, selector.getFieldsNumber());
        assertEquals(0, selector.getCurrentFieldIndex());

        // A left click at field 0 is ignored and reports nothing, which is why the recorded clicks
        // start with R.
        selector.findViewById(R.id.custom_multi_switch_left_button).performClick();
        // From field 0, six right clicks reach the last field, 6; the seventh is ignored, so six
        // R's are recorded.
        for (int i = 0; i < 7; i++) {
            selector.findViewById(R.id.custom_multi_switch_right_button).performClick();
            // After each click the main looper runs for a second, so posted work finishes before
            // the next click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(6, selector.getCurrentFieldIndex());
        assertEquals("RRRRRR", clicks.toString());
        // At field 6 slideLeft returns false without moving, while slideRight returns true and
        // steps back to 5.
        assertFalse(selector.slideLeft());
        assertTrue(selector.slideRight());
        assertEquals(5, selector.getCurrentFieldIndex());
    }

    @Test
    public void paginationChecksOnlyTheSelectedPage() {
        Pagination pagination = new Pagination(context);
        pagination.setCount(3);
        pagination.setSelectedPageNumber(2);
        pagination.setSelectedPageNumber(1);

        assertEquals(3, pagination.getChildCount());
        assertFalse(((CheckBox) pagination.getChildAt(0)).isChecked());
        assertTrue(((CheckBox) pagination.getChildAt(1)).isChecked());
        assertFalse(((CheckBox) pagination.getChildAt(2)).isChecked());
        // Page 3 is out of range for a count of 3; the exception leaves the selection at 1.
        try {
            pagination.setSelectedPageNumber(3);
            fail();
        } catch (IndexOutOfBoundsException expected) {
            assertEquals(1, pagination.getSelectedPageNumber());
        }

        // Shrinking the count to 2 after page 2 was selected still allows selecting page 1, and
        // each dot gets 5-pixel side margins.
        pagination.setSelectedPageNumber(2);
        pagination.setCount(2);
        pagination.setSelectedPageNumber(1);
        assertTrue(((CheckBox) pagination.getChildAt(1)).isChecked());
        LinearLayout.LayoutParams dot = (LinearLayout.LayoutParams) pagination.getChildAt(0).getLayoutParams();
        assertEquals(5, dot.leftMargin);
        assertEquals(5, dot.rightMargin);
    }
}

/*
 * Shows one field at a time from a horizontal strip of text fields, between a left and a right
 * button, each a third of the screen wide. The strip comes from the layout a subclass supplies. A
 * button click moves an index by one and runs an animator that shifts the strip by one field
 * width. The callback hears of the click only when a slide actually happened. Both animators share
 * one listener that applies the offset and another that locks the buttons while moving and snaps
 * the strip to the index when done.
 */
package com.briveno.mhpriesenapp.customviews.multiswitch;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.contenance.mhpriesen.R;

public abstract class CustomMultiSwitch extends HorizontalScrollView {

    public static final String TAG = CustomMultiSwitch.class.getName();

    public interface ClicksCallback {
        void clickedLeft();
        void clickedRight();
    }

    private ValueAnimator slidingLeftAnimator;
    private ValueAnimator slidingRightAnimator;
    private ValueAnimator.AnimatorUpdateListener updateListener;
    private Animator.AnimatorListener listener;

    private int fieldWidth;
    private int nrFields;
    private int currentFieldIndex= 0;
    private boolean lastSlideLeft;

    private ClicksCallback callback;

    private LinearLayout fields;
    private float currentFieldsX;
    private View leftButton;
    private View rightButton;

    public CustomMultiSwitch(Context context) {
        super(context);

        setup();
    }

    public CustomMultiSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);

        setup();
    }

    public CustomMultiSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setup();
    }

    public void setup() {
        setHorizontalScrollBarEnabled(false);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        addView(inflate(getContext(), getContentResId(), null));

        // One third of the screen width in pixels, shared by every field, both buttons and the
        // current-field view. On a 1080 px wide screen each is 360 px.
        fieldWidth = (getResources().getDisplayMetrics().widthPixels / 3);

        fields= (LinearLayout) findViewById(R.id.custom_multi_switch_text_fields);

        currentFieldsX = fields.getX();

        nrFields = fields.getChildCount();

        ViewGroup.LayoutParams fieldsParams = fields.getLayoutParams();
        fieldsParams.width = fieldWidth * nrFields;

        for(int i = 0; i < nrFields; ++i) {
            fieldsParams = fields.getChildAt(i).getLayoutParams();
            fieldsParams.width = fieldWidth;
        }

        leftButton = findViewById(R.id.custom_multi_switch_left_button);
        rightButton = findViewById(R.id.custom_multi_switch_right_button);

        ViewGroup.LayoutParams buttonParams = leftButton.getLayoutParams();
        buttonParams.width = fieldWidth;

        buttonParams = rightButton.getLayoutParams();
        buttonParams.width = fieldWidth;

        buttonParams = findViewById(R.id.custom_multi_switch_current_field).getLayoutParams();
        buttonParams.width = fieldWidth;

        // Both run from 0 to one field width, and the update listener adds the value to the
        // strip's resting offset. The left animator therefore moves the content toward negative x.
        slidingLeftAnimator= ValueAnimator.ofInt(0, -fieldWidth);
        slidingRightAnimator= ValueAnimator.ofInt(0, fieldWidth);

        updateListener =new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value= (Integer) animation.getAnimatedValue();

                fields.setTranslationX(currentFieldsX + value);
            }
        };

        listener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Locks both buttons while the strip moves, so a click cannot start another slide
                // mid-animation.
                leftButton.setClickable(false);
                rightButton.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                leftButton.setClickable(true);
                rightButton.setClickable(true);

                // Sets the resting offset from the index rather than adding to the old offset.
                // With fieldWidth 360, index 2 gives -(2 - 1) * 360 = -360, and index 1 gives 0.
                currentFieldsX = -(currentFieldIndex - 1) * fieldWidth;
                fields.setTranslationX(currentFieldsX);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled slide also snaps to the index, which was already changed before the
                // animator started.
                currentFieldsX = -(currentFieldIndex - 1) * fieldWidth;
                fields.setTranslationX(currentFieldsX);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };

        setListeners();
    }

    /**
     * Called from the superclass constructor through setup, before any subclass constructor body
     * runs, so implementations must not rely on subclass fields. The layout must contain the
     * text-fields, left-button, right-button and current-field ids looked up in setup.
     */
    protected abstract int getContentResId();

    private void setListeners() {
        slidingLeftAnimator.addUpdateListener(updateListener);
        slidingRightAnimator.addUpdateListener(updateListener);

        slidingLeftAnimator.addListener(listener);
        slidingRightAnimator.addListener(listener);

        currentFieldIndex = 1;

        // The left button moves the strip right to the previous field and reports clickedLeft; the
        // right button does the opposite.
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(slideRight()) {
                    if(callback != null) {
                        callback.clickedLeft();
                    }
                }
            }
        });

        // From here on nrFields is the child count minus 2, the highest index slideLeft allows.
        // With 5 children the index runs from 1 to 3, and getCurrentFieldIndex reports 0 to 2.
        nrFields -= 2;

        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(slideLeft()) {
                    if(callback != null) {
                        callback.clickedRight();
                    }
                }
            }
        });
    }

    public void setCallback(ClicksCallback callback) {
        this.callback = callback;
    }

    public boolean slideRight() {
        boolean slided = true;

        if(currentFieldIndex > 1) {
            lastSlideLeft = false;
            // The index changes before the animator starts, so the end listener snaps the strip to
            // the new field.
            --currentFieldIndex;
            slidingRightAnimator.start();
        }

        else {
            slided = false;
        }

        return slided;
    }

    public boolean slideLeft() {
        boolean slided = true;

        if(currentFieldIndex < nrFields) {
            lastSlideLeft = true;
            ++currentFieldIndex;
            slidingLeftAnimator.start();
        }

        else {
            slided = false;
        }

        return slided;
    }

    public int getFieldsNumber() {
        return nrFields;
    }

    public int getCurrentFieldIndex() {
        // Converts the 1-based internal index to the 0-based value callers see.
        return currentFieldIndex - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Because the view consumes no touches itself, the strip cannot be dragged and moves only
        // through the slide methods.
        return false;
    }
}

/*
 * Expands and collapses a full-width layout on each click by animating its layout height between a
 * closed and an opened value. It starts closed at 0 px, opens to 500 px, and each slide takes 500
 * ms. The height setters rebuild both animators from the current pair of heights, and the duration
 * setter retunes the existing ones. A rebuild reapplies the stored duration whenever that duration
 * is positive.
 */
package com.briveno.mhpriesenapp.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SlidingVerticalView extends RelativeLayout {

    private ValueAnimator slidingDownAnimator;
    private ValueAnimator slidingUpAnimator;

    /**
     * Flipped on every click right after an animator starts, so the next click runs the opposite
     * direction.
     */
    private boolean isClosed;

    private int heightWhenIsClosed;
    private int heightWhenIsOpened;

    private long slidingDuration;

    public SlidingVerticalView(Context context) {
        super(context);

        setup();
    }

    public SlidingVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setup();
    }

    public SlidingVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setup();
    }

    public int getHeightWhenIsClosed() {
        return heightWhenIsClosed;
    }

    public void setHeightWhenIsClosed(int heightWhenIsClosed) {
        this.heightWhenIsClosed = heightWhenIsClosed;

        setSlidingFunctionality();
    }

    public int getHeightWhenIsOpened() {
        return heightWhenIsOpened;
    }

    public void setHeightWhenIsOpened(int heightWhenIsOpened) {
        this.heightWhenIsOpened = heightWhenIsOpened;

        setSlidingFunctionality();
    }

    public long getSlidingDuration() {
        return slidingDuration;
    }

    public void setSlidingDuration(long slidingDuration) {
        this.slidingDuration = slidingDuration;

        slidingDownAnimator.setDuration(slidingDuration);
        slidingUpAnimator.setDuration(slidingDuration);
    }

    private void setup() {
        isClosed = true;

        // These calls create the animators that setSlidingDuration needs. slidingDuration is still
        // 0 here, so the guard in setSlidingFunctionality skips the duration until
        // setSlidingDuration(500) runs.
        setHeightWhenIsClosed(0);
        setHeightWhenIsOpened(500);

        // The update listener writes into getLayoutParams().height, so layout params must exist.
        // Starting at the closed height makes the view begin collapsed.
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, heightWhenIsClosed));

        setSlidingDuration(500);

        setClickable(true);

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(isClosed) {
                    slidingDownAnimator.start();
                }

                else {
                    slidingUpAnimator.start();
                }

                isClosed= !isClosed;
            }
        });
    }

    private void setSlidingFunctionality() {
        // Each call replaces both animators and reattaches the shared height listener.
        slidingDownAnimator= ValueAnimator.ofInt(heightWhenIsClosed, heightWhenIsOpened);
        slidingDownAnimator.addUpdateListener(listener);

        slidingUpAnimator= ValueAnimator.ofInt(heightWhenIsOpened, heightWhenIsClosed);
        slidingUpAnimator.addUpdateListener(listener);

        // recreated animators keep the configured duration
        if(slidingDuration > 0) {
            slidingDownAnimator.setDuration(slidingDuration);
            slidingUpAnimator.setDuration(slidingDuration);
        }
    }

    private ValueAnimator.AnimatorUpdateListener listener= new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // ofInt animators yield Integer values, and each one becomes the new layout height in
            // pixels.
            Integer value= (Integer) animation.getAnimatedValue();

            getLayoutParams().height= value;
            requestLayout();
        }
    };
}

/*
 * CoordinatorLayout behavior that slides a footer view down out of sight when content is scrolled
 * far enough downward, and slides it back up on upward scrolling. onNestedPreScroll sums the
 * scroll distance and chooses hide or show. Each of these runs a 500 ms translation whose listener
 * sets visibility, and on cancel starts the opposite animation. The visible flag records the last
 * requested direction.
 */
package com.ixtafen.cross_stitch.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class FooterBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * Scroll distance summed since the last change of direction; positive means downward content
     * scrolling.
     */
    private int scrollOffset;
    boolean visible = true;
    private static final Interpolator interpolator = new DecelerateInterpolator();

    public FooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes) {
        // Only vertical nested scrolls are followed; for horizontal ones this returns false and no
        // further callbacks arrive.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        // A change of direction cancels any running animation and restarts the sum; the cancel
        // fires onAnimationCancel, which starts the opposite animation.
        if ((dy > 0 && scrollOffset < 0) || (dy < 0 && scrollOffset > 0)) {
            child.animate().cancel();
            scrollOffset = 0;
        }
        scrollOffset += dy;
        // With a 120 px footer, steps summing to 130 hide it; the visible flag stops repeated hide
        // calls during the same gesture.
        if (scrollOffset > child.getHeight() && child.getVisibility() == View.VISIBLE) {
            if (visible) {
                hide(child);
            }
        } else if (scrollOffset < 0 && child.getVisibility() == View.INVISIBLE && !visible) {
            show(child);
        }
    }

    private void hide(View view) {
        visible = false;
        ViewPropertyAnimator animator = view.animate().translationY(view.getHeight()).setInterpolator(interpolator).setDuration(500);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Made INVISIBLE only after it has slid out, which the show condition relies on.
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                show(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        animator.start();
    }

    private void show(final View view) {
        visible = true;
        ViewPropertyAnimator animator = view.animate().translationY(0).setInterpolator(interpolator).setDuration(500);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible again before it starts sliding back in.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                hide(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }
}

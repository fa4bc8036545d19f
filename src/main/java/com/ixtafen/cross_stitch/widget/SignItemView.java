/*
 * Draws a sign item whose rounded background is painted in drawChild, and animates its own size
 * along with child margins, scales, colors and mask alpha between numbered states. setState
 * applies a fixed look for each state, writing the size into a shared LinearLayout.LayoutParams
 * object and reapplying it. States 1 and 2 use the large 284 by 62 size and states 3 and 4 the
 * small 245 by 40 size, both multiplied by screen density. playStateAnimation plays a reveal from
 * state 1 or a fade-in from state 4; each moves between those two sizes, ends by calling setState
 * and posts a delayed message to the handler from setHandler. bindViews must run first.
 */
package com.ixtafen.cross_stitch.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtafen.cross_stitch.AppSettings;
import com.inapp.cross.stitch.R;

import app.dialog.DailySignDialog;

public class SignItemView extends FrameLayout implements DailySignDialog.SignItemCallback {

    /**
     * Screen density is read once; at density 2, for example, the large size is 568 by 124 px and
     * the small size 490 by 80 px.
     */
    private float scale = AppSettings.INSTANCE.getScreenDensity();
    private int cornerRadius;
    /**
     * Held across calls: setState and every animation frame write width and height into it and
     * pass it back through setLayoutParams, which starts a new layout.
     */
    private LinearLayout.LayoutParams layoutParams;
    private TextView dateView;
    private View rewardView;
    private TextView coinsView;
    private TextView plusView;
    /**
     * Overlay view whose alpha is animated from 1 to 0 during the fade-in and from 0 to 1 during
     * the reveal.
     */
    private View maskView;
    private View clearView;
    private Paint paint;
    /**
     * Reused by drawChild so that no rectangle is allocated while drawing.
     */
    private RectF rect;
    /**
     * Receives delayed messages when animations end; it must be set through setHandler first, or
     * onAnimationEnd throws NullPointerException.
     */
    private Handler handler;
    /**
     * Last state given to setState, read by playStateAnimation.
     */
    private int state;

    public SignItemView(Context context) {
        this(context, null);
    }

    public SignItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Run from the constructor; the child views are not bound yet, so only the background paint is
     * prepared.
     */
    private void initPaints() {
        cornerRadius = (int) (2 * scale);
        rect = new RectF();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xffe5e1da);
    }

    /**
     * Over 200 ms, value goes from 0 to 1. Each frame grows the item from the small to the large
     * size, widens the date and reward margins, scales those views to 1.2, turns the text white,
     * moves the background to the state 2 color, fades the mask out and grows the clear view to
     * 1.5. At the end it hides the mask, posts message 3 for 5000 ms later and applies state 2.
     */
    private void startFadeInAnimation() {
        final int TARGET_WIDTH = (int) (284 * scale);
        final int TARGET_HEIGHT = (int) (62 * scale);
        final int TARGET_MARGIN = (int) (20 * scale);

        final int SRC_WIDTH = (int) (245 * scale);
        final int SRC_HEIGHT = (int) (40 * scale);

        // At density 2 the deltas are 568-490=78 and 124-80=44 px, so value 0.5 gives a 529 by 102
        // px item.
        final int DELTA_WIDTH = TARGET_WIDTH - SRC_WIDTH;
        final int DELTA_HEIGHT = TARGET_HEIGHT - SRC_HEIGHT;

        // Widths are read once at the start; a view that has not been laid out has width 0, and
        // its margin then stays at TARGET_MARGIN.
        final int DATE_MARGIN_DELTA = dateView.getWidth() / 10;
        final int REWARD_MARGIN_DELTA = rewardView.getWidth() / 10;

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                int gray = (int) (255 * value);
                int color = Color.argb(0xff, gray, gray, gray);
                dateView.setTextColor(color);
                coinsView.setTextColor(color);
                plusView.setTextColor(color);

                // The date left margin and the reward right margin grow from the base margin to
                // the base plus a tenth of the view's width, the same value adjustMargins sets.
                // For example, a 200 px date view at density 2 goes from 40 to 60 px. The cast
                // requires both views to be direct children of this FrameLayout.
                LayoutParams params = (LayoutParams) dateView.getLayoutParams();
                params.leftMargin = TARGET_MARGIN + (int) (value * DATE_MARGIN_DELTA);
                dateView.setLayoutParams(params);

                params = (LayoutParams) rewardView.getLayoutParams();
                params.rightMargin = TARGET_MARGIN + (int) (value * REWARD_MARGIN_DELTA);
                rewardView.setLayoutParams(params);

                // Background goes from 0xe5e2db, the state 3 and 4 color, to 0xff9a00, the state 2
                // color: 0xe5+0x1a, 0xe2-0x48 and 0xdb-0xdb.
                color = Color.argb(0xff,
                        (int) (0x1a * value) + 0xe5,
                        (int) (-0x48 * value) + 0xe2,
                        (int) (-0xdb * value) + 0xdb);
                paint.setColor(color);

                maskView.setAlpha(1 - value);

                float ts = 0.5f * value + 1;
                clearView.setScaleX(ts);
                clearView.setScaleY(ts);

                // Date and reward grow from scale 1 to the 1.2 that setState uses in states 1 and
                // 2.
                ts = 0.2f * value + 1;
                dateView.setScaleX(ts);
                dateView.setScaleY(ts);
                rewardView.setScaleX(ts);
                rewardView.setScaleY(ts);

                // Each frame resizes this view through the shared params, so the parent lays it
                // out again on every frame.
                layoutParams.width = SRC_WIDTH + (int) (value * DELTA_WIDTH);
                layoutParams.height = SRC_HEIGHT + (int) (value * DELTA_HEIGHT);
                setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The mask must be visible for its alpha to show; it is hidden again when the
                // fade-in ends.
                maskView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                maskView.setVisibility(INVISIBLE);
                handler.sendEmptyMessageDelayed(3, 5000);
                setState(2);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(200);
        animator.start();
    }

    /**
     * The clear view first appears and shrinks from 2.5 to 1.5 over 200 ms. After a 200 ms pause,
     * a second 200 ms animator with value going from 1 to 0 shrinks the item to the small size and
     * pulls the margins and scales back. It also fades the mask in and moves the colors from the
     * state 1 look to the state 3 look. It then calls setState(3) and posts message 2 for 200 ms
     * later.
     */
    private void playRevealSequence() {
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(2.5f, 1.5f);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                clearView.setScaleX(value);
                clearView.setScaleY(value);
            }
        });
        scaleAnimator.setInterpolator(new DecelerateInterpolator());
        scaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                clearView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        scaleAnimator.setDuration(200);

        final int TARGET_WIDTH = (int) (284 * scale);
        final int TARGET_HEIGHT = (int) (62 * scale);
        final int TARGET_MARGIN = (int) (20 * scale);

        final int SRC_WIDTH = (int) (245 * scale);
        final int SRC_HEIGHT = (int) (40 * scale);

        final int DELTA_WIDTH = TARGET_WIDTH - SRC_WIDTH;
        final int DELTA_HEIGHT = TARGET_HEIGHT - SRC_HEIGHT;

        final int DATE_MARGIN_DELTA = dateView.getWidth() / 10;
        final int REWARD_MARGIN_DELTA = rewardView.getWidth() / 10;

        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Date text goes from white to black; the coins and plus text go from 0xf3ca00,
                // the state 1 color, at value 1 to black at 0.
                int gray = (int) (255 * value);
                dateView.setTextColor(Color.argb(0xff, gray, gray, gray));

                LayoutParams params = (LayoutParams) dateView.getLayoutParams();
                params.leftMargin = TARGET_MARGIN + (int) (value * DATE_MARGIN_DELTA);
                dateView.setLayoutParams(params);

                int red = (int) (0xf3 * value);
                int blue = (int) (0xca * value);
                int color = Color.argb(0xff, red, blue, 0);
                coinsView.setTextColor(color);
                plusView.setTextColor(color);

                params = (LayoutParams) rewardView.getLayoutParams();
                params.rightMargin = TARGET_MARGIN + (int) (value * REWARD_MARGIN_DELTA);
                rewardView.setLayoutParams(params);

                // Value 1 gives 0x2b252d, the state 1 background (0xe5-0xba, 0xe2-0xbd,
                // 0xdb-0xae); value 0 gives 0xe5e2db, the state 3 background.
                color = Color.argb(0xff,
                        (int) (-0xba * value) + 0xe5,
                        (int) (-0xbd * value) + 0xe2,
                        (int) (-0xae * value) + 0xdb);
                paint.setColor(color);

                maskView.setAlpha(1 - value);

                // The clear view continues from 1.5, where scaleAnimator stopped, down to 1.
                float ts = 0.5f * value + 1;
                clearView.setScaleX(ts);
                clearView.setScaleY(ts);

                ts = 0.2f * value + 1;
                dateView.setScaleX(ts);
                dateView.setScaleY(ts);
                rewardView.setScaleX(ts);
                rewardView.setScaleY(ts);

                layoutParams.width = SRC_WIDTH + (int) (value * DELTA_WIDTH);
                layoutParams.height = SRC_HEIGHT + (int) (value * DELTA_HEIGHT);
                setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                maskView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // State 3 reapplies the small size that the last frame reached and keeps the mask
                // and clear view visible.
                setState(3);
                handler.sendEmptyMessageDelayed(2, 200);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(200);

        animatorSet.play(scaleAnimator);
        // after(400) starts this animator 400 ms into the set, which leaves a 200 ms pause after
        // the 200 ms scaleAnimator.
        animatorSet.play(animator).after(400);
        animatorSet.start();
    }

    @Override
    public void playStateAnimation() {
        if (state == 1) {
            playRevealSequence();
        } else if (state == 4){
            startFadeInAnimation();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {

        if (child.getId() == R.id.date) {
            rect.set(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }

        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * Caches the child views, which must already be inflated, and takes this view's params, which
     * must be LinearLayout.LayoutParams. When there are none yet, new wrap-content params with a
     * 4-unit bottom margin are created; they only take effect when setState calls setLayoutParams.
     */
    public void bindViews() {
        dateView = (TextView) findViewById(R.id.date);
        rewardView = findViewById(R.id.reward);
        coinsView = (TextView) findViewById(R.id.coins);
        plusView = (TextView) findViewById(R.id.plus);
        maskView = findViewById(R.id.mask);
        clearView = findViewById(R.id.clear);

        layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = (int) (4 * scale);
        }
    }

    /**
     * Waits for the next layout of each view, when its measured width is known. It then sets the
     * date left margin or the reward right margin to 20 units plus a tenth of that width, the same
     * values the fade-in ends on. Each listener removes itself after its first call.
     */
    public void adjustMargins() {
        final int margin = (int) (20 * scale);
        dateView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LayoutParams params = (LayoutParams) dateView.getLayoutParams();
                params.setMargins(margin + dateView.getMeasuredWidth() / 10, 0, 0, 0);
                dateView.setLayoutParams(params);
                dateView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        rewardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LayoutParams params = (LayoutParams) rewardView.getLayoutParams();
                params.setMargins(0, 0, rewardView.getMeasuredWidth() / 10 + margin, 0);
                rewardView.setLayoutParams(params);
                rewardView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    public void setRewardIcon() {
        dateView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_daily_ad), null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setCoinsText(String text) {
        coinsView.setText(text);
    }

    public void setDateText(String text) {
        dateView.setText(text);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Stores the state, applies that state's fixed colors, scales and size, and then reapplies the
     * shared params. Any other value only stores the state and reapplies the current size.
     * bindViews must have run first, since every path writes the shared params.
     */
    public void setState(int state) {
        this.state = state;
        switch (state) {
            case 2:
                paint.setColor(0xffff9a00);
                //highlight it
                dateView.setScaleX(1.2f);
                dateView.setScaleY(1.2f);
                rewardView.setScaleX(1.2f);
                rewardView.setScaleY(1.2f);
                dateView.setTextColor(0xffffffff);
                plusView.setTextColor(0xffffffff);
                coinsView.setTextColor(0xffffffff);

                layoutParams.width = (int) (284 * scale);
                layoutParams.height = (int) (62 * scale);

                adjustMargins();
                break;
            case 3:
                paint.setColor(0xffe5e2db);

                layoutParams.width = (int) (245 * scale);
                layoutParams.height = (int) (40 * scale);

                // The mask and clear view stay visible in state 3, the look the reveal ends on.
                maskView.setVisibility(View.VISIBLE);
                clearView.setVisibility(View.VISIBLE);
                break;
            case 4:
                paint.setColor(0xffe5e2db);

                layoutParams.width = (int) (245 * scale);
                layoutParams.height = (int) (40 * scale);

                break;
            case 1:
                paint.setColor(0xff2b252d);
                dateView.setScaleX(1.2f);
                dateView.setScaleY(1.2f);
                rewardView.setScaleX(1.2f);
                rewardView.setScaleY(1.2f);
                dateView.setTextColor(0xffffffff);
                plusView.setTextColor(0xfff3ca00);
                coinsView.setTextColor(0xfff3ca00);

                layoutParams.width = (int) (284 * scale);
                layoutParams.height = (int) (62 * scale);

                adjustMargins();
                break;
        }
        setLayoutParams(layoutParams);
    }
}

/*
 * Draws a sign card whose rounded background and translucent mask are painted in drawChild, and
 * animates the card between numbered states chosen by a caller. setState stores the state and
 * applies fixed colors. playStateAnimation then runs a reveal from state 1 or a fade-in from state
 * 4, and each one blends the same paints and text colors toward the colors of the state it ends
 * in. At the end each animation calls setState and posts a delayed empty message to the handler
 * given through setHandler. bindViews must run before anything that touches the child views.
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
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtafen.cross_stitch.AppSettings;
import com.inapp.cross.stitch.R;

import app.dialog.DailySignDialog;

public class SignCardItemView extends FrameLayout implements DailySignDialog.SignItemCallback {

    /**
     * Screen density is read once per instance and multiplies each size constant; for example,
     * density 3 turns the 2-unit corner radius into 6 px.
     */
    private float scale = AppSettings.INSTANCE.getScreenDensity();
    private int cornerRadius;
    private TextView dateView;
    private View rewardView;
    private TextView coinsView;
    private TextView plusView;
    private View clearView;
    /**
     * Fills the rounded background behind the child with id child; setState and both animations
     * change its color.
     */
    private Paint paint;
    /**
     * Copy of paint with a translucent color, drawn just before the clear child so it covers the
     * children drawn earlier; only its alpha is animated, between 0 and 0xb2.
     */
    private Paint maskPaint;
    /**
     * Reused by every drawChild call so that no rectangle is allocated while drawing.
     */
    private RectF rect;
    /**
     * Receives the delayed empty messages posted when an animation ends; it must be set through
     * setHandler before then, or onAnimationEnd throws NullPointerException.
     */
    private Handler handler;
    /**
     * Last value passed to setState; playStateAnimation reads it to choose an animation.
     */
    private int state;

    public SignCardItemView(Context context) {
        this(context, null);
    }

    public SignCardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Called from the constructor, so the paints exist before the first draw, while the child
     * views are not bound yet.
     */
    private void initPaints() {
        cornerRadius = (int) (2 * scale);
        rect = new RectF();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xffe5e1da);

        // Copying paint keeps anti-aliasing and the round joins and caps, so only the color
        // differs.
        maskPaint = new Paint(paint);
        maskPaint.setColor(0xb2ffffff);
    }

    /**
     * Runs a 200 ms decelerating animation with value going from 0 to 1. Each frame sets the text
     * colors, background color, mask alpha and clear-view scale, and the last frame matches the
     * look of state 2.
     */
    private void startFadeInAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                // Text goes from black at 0 to white at 1; for example, value 0.5 gives gray 127.
                int gray = (int) (255 * value);
                int color = Color.argb(0xff, gray, gray, gray);
                dateView.setTextColor(color);
                coinsView.setTextColor(color);
                plusView.setTextColor(color);

                // Each channel moves linearly from 0xe5e2db, the state 3 and 4 background, to
                // 0xe5+0x1a=0xff, 0xe2-0x48=0x9a and 0xdb-0xdb=0x00, which is 0xff9a00, the state
                // 2 background.
                color = Color.argb(0xff,
                        (int) (0x1a * value) + 0xe5,
                        (int) (-0x48 * value) + 0xe2,
                        (int) (-0xdb * value) + 0xdb);
                paint.setColor(color);
                // Mask alpha falls from 0xb2 to 0, so the layer drawn before the clear child fades
                // out.
                maskPaint.setAlpha((int) (0xb2 * (1 - value)));

                // The clear view grows from scale 1 to 1.5.
                float ts = 0.5f * value + 1;
                clearView.setScaleX(ts);
                clearView.setScaleY(ts);

                // Paint changes only appear on the next draw, so each frame requests one.
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Starts from full mask opacity whatever alpha the mask had before.
                maskPaint.setAlpha(0xb2);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                maskPaint.setAlpha(0);
                // Posts message 3 for 5000 ms later, then applies the fixed state 2 colors, which
                // equal the last frame.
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
     * Plays two animators back to back. First the clear view appears and shrinks from scale 2.5 to
     * 1.5 over 200 ms. Then a 200 ms animator with value going from 1 to 0 moves the colors from
     * the state 1 look to the state 3 look and finishes with setState(3).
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
                // The mask is hidden while the clear view appears; the second animator raises it
                // afterwards.
                maskPaint.setAlpha(0);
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

        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Date text fades from white to black, while the coins and plus text go from
                // 0xf3ca00 at value 1, the state 1 color, to black at 0.
                int gray = (int) (255 * value);
                dateView.setTextColor(Color.argb(0xff, gray, gray, gray));

                int red = (int) (0xf3 * value);
                int blue = (int) (0xca * value);
                int color = Color.argb(0xff, red, blue, 0);
                coinsView.setTextColor(color);
                plusView.setTextColor(color);

                // Value 1 gives 0x2b252d, the state 1 background (0xe5-0xba, 0xe2-0xbd,
                // 0xdb-0xae); value 0 gives 0xe5e2db, the state 3 background.
                color = Color.argb(0xff,
                        (int) (-0xba * value) + 0xe5,
                        (int) (-0xbd * value) + 0xe2,
                        (int) (-0xae * value) + 0xdb);
                paint.setColor(color);
                // Mask alpha rises from 0 to 0xb2 as value falls.
                maskPaint.setAlpha((int) (0xb2 * (1 - value)));

                // Continues the clear view's shrink from 1.5, where scaleAnimator stopped, down to
                // 1.
                float ts = 0.5f * value + 1;
                clearView.setScaleX(ts);
                clearView.setScaleY(ts);

                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                maskPaint.setAlpha(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // State 3 sets the same background and mask alpha that the last frame reached and
                // shows the clear view; message 2 is then posted for 200 ms later.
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
        // after(200) starts this animator 200 ms into the set, which is the length of
        // scaleAnimator, so the two run back to back.
        animatorSet.play(animator).after(200);
        animatorSet.start();

    }

    @Override
    public void playStateAnimation() {
        if (state == 1) {
            playRevealSequence();
        } else if (state == 4) {
            startFadeInAnimation();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {

        if (child.getId() == R.id.child) {
            rect.set(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        } else if (child.getId() == R.id.clear) {
            rect.set(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, maskPaint);
        }

        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * Caches the child views, which must already be inflated, and sizes the card for a
     * LinearLayout parent. Width 0 with weight 2 lets the parent share out the width by weight,
     * and a 12-unit left margin is added. Existing params are cast to LinearLayout.LayoutParams,
     * so any other params type fails here.
     */
    public void bindViews() {
        dateView = (TextView) findViewById(R.id.date);
        rewardView = findViewById(R.id.reward);
        coinsView = (TextView) findViewById(R.id.coins);
        plusView = (TextView) findViewById(R.id.plus);
        clearView = findViewById(R.id.clear);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = 0;
        params.weight = 2;
        params.leftMargin = (int) (12 * scale);
        setLayoutParams(params);
    }

    public void setRewardIcon() {
        dateView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_daily_ad), null);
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
     * Stores the state and applies its fixed colors; values outside 1 to 4 only change the stored
     * state. For states 1 to 3 it throws NullPointerException if bindViews has not run.
     */
    public void setState(int state) {
        this.state = state;
        switch (state) {
            case 2:
                paint.setColor(0xffff9a00);
                dateView.setTextColor(0xffffffff);
                plusView.setTextColor(0xffffffff);
                coinsView.setTextColor(0xffffffff);
                break;
            case 3:
                paint.setColor(0xffe5e2db);
                // Restores the mask to 0xb2, so the card is drawn dimmed beneath the clear child.
                maskPaint.setAlpha(0xb2);
                clearView.setVisibility(View.VISIBLE);
                break;
            case 4:
                paint.setColor(0xffe5e2db);
                break;
            case 1:
                paint.setColor(0xff2b252d);
                dateView.setTextColor(0xffffffff);
                plusView.setTextColor(0xfff3ca00);
                coinsView.setTextColor(0xfff3ca00);
                break;
        }
        invalidate();
    }
}

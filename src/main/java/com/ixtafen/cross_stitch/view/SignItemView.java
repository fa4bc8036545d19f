/*
 * Draws a rounded, colored background behind its children and switches them between a small and a
 * large look according to a numeric state. setState applies a fixed look for states 1 to 4 by
 * changing the shared Paint and one shared LinearLayout.LayoutParams in place. advanceAnimation
 * animates from the state-4 look to the large look and ends in setState(2), or from the state-1
 * look back to the small look and ends in setState(3). bindViews must run before any setter or
 * animation, because it fills the child fields and layoutParams. setHandler must run before an
 * animation ends, because the end listeners post delayed messages to that handler.
 */
package com.ixtafen.cross_stitch.view;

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
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtafen.cross_stitch.dialog.SignDialog;
import com.inapp.cross.stitch.R;

public class SignItemView extends FrameLayout implements SignDialog.AnimatedItem {
    private TextView dateView;
    private View rewardView;
    private TextView coinsView;
    private TextView plusView;
    private View maskView;
    private View clearView;

    /**
     * Reused on every draw, so drawing allocates no new rectangle.
     */
    private RectF rect;
    private Paint paint;
    private int cornerRadius;
    /**
     * The value last passed to setState; advanceAnimation uses it to pick which animation to run.
     */
    private int state;
    private Handler handler;

    /**
     * The single params object applied to this view; setState and every animation frame change its
     * fields and then set it again.
     */
    private LinearLayout.LayoutParams layoutParams;

    public SignItemView(Context context) {
        this(context, null);
    }

    public SignItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

/**
 * Gives the paint a 2dp corner radius in pixels and a starting color, so the background can be
 * drawn before setState is ever called.
 */
private void initPaint() {
    cornerRadius = getResources().getDimensionPixelSize(R.dimen.dimen_2dp);
    rect = new RectF();
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStrokeJoin(Paint.Join.ROUND);
    paint.setStrokeCap(Paint.Cap.ROUND);
    paint.setColor(0xFFE5E1DA);
}

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The background fills the whole canvas and is drawn just before the child with id date.
        // It therefore lies under that child and under any child drawn after it.
        if(child.getId() == R.id.date) {
            rect.set(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setCoinsText(String coins) {
        coinsView.setText(coins);
    }

    public void setDateText(String date) {
        dateView.setText(date);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Each case sets the background color and size, and layoutParams is applied even for values
     * outside 1 to 4. Cases 1 and 2 share the large size, the 1.2 scale and adjustMargins, and
     * differ only in colors. Cases 3 and 4 use the normal size and leave scales, text colors and
     * margins as they already are. Case 3 also shows the mask and clear views.
     */
    public void setState(int state) {
        this.state = state;
        switch (state) {
            case 4: {
                paint.setColor(0xFFE5E2DB);
                layoutParams.width = getResources().getDimensionPixelSize(R.dimen.sign_width_normal);
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.sign_height_normal);
                break;
            }
            case 3: {
                paint.setColor(0xFFE5E2DB);
                layoutParams.width = getResources().getDimensionPixelSize(R.dimen.sign_width_normal);
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.sign_height_normal);
                maskView.setVisibility(View.VISIBLE);
                clearView.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                paint.setColor(0xFFFF9A00);
                dateView.setScaleX(1.2f);
                dateView.setScaleY(1.2f);
                rewardView.setScaleX(1.2f);
                rewardView.setScaleY(1.2f);
                dateView.setTextColor(0xFFFFFFFF);
                plusView.setTextColor(0xFFFFFFFF);
                coinsView.setTextColor(0xFFFFFFFF);
                layoutParams.width = getResources().getDimensionPixelSize(R.dimen.sign_width_large);
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.sign_height_large);
                // The margins depend on the measured widths of the resized children, so they are
                // set after the next layout pass rather than here.
                adjustMargins();
                break;
            }
            case 1: {
                paint.setColor(0xFF2B252D);
                dateView.setScaleX(1.2f);
                dateView.setScaleY(1.2f);
                rewardView.setScaleX(1.2f);
                rewardView.setScaleY(1.2f);
                dateView.setTextColor(0xFFFFFFFF);
                plusView.setTextColor(0xFFF3CA00);
                coinsView.setTextColor(0xFFF3CA00);
                layoutParams.width = getResources().getDimensionPixelSize(R.dimen.sign_width_large);
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.sign_height_large);
                adjustMargins();
                break;
            }
        }
        setLayoutParams(layoutParams);
    }

    /**
     * Each listener removes itself after its first run, so the margin is set only once per call.
     * The date view's left margin and the reward view's right margin become 20dp in pixels plus a
     * tenth of that child's measured width. For example, 40 px plus a 120 px width gives 52 px.
     * These are the same margins that animateExpand reaches at its end.
     */
    public void adjustMargins() {
        final int margin0 = getResources().getDimensionPixelOffset(R.dimen.dimen_20dp);
        dateView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LayoutParams params = (LayoutParams) dateView.getLayoutParams();
                params.setMargins(margin0 + dateView.getMeasuredWidth() / 10, 0, 0, 0);
                dateView.setLayoutParams(params);
                dateView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        rewardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LayoutParams params = (LayoutParams) rewardView.getLayoutParams();
                params.setMargins(0, 0, margin0 + rewardView.getMeasuredWidth() / 10, 0);
                rewardView.setLayoutParams(params);
                rewardView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    public void setDateIcon() {
        // Puts the ic_daily_ad drawable on the right side of the date text, at its intrinsic size.
        dateView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_daily_ad), null);
    }

    @Override
    public void advanceAnimation() {
        // Only states 1 and 4 have an animation; for any other state this does nothing.
        switch (state) {
            case 1:
                animateCollapse();
                break;
            case 4:
                animateExpand();
                break;
        }
    }

    /**
     * Runs one 200 ms decelerating animation with a fraction from 0 to 1. Each frame sets every
     * changing property between the state-4 look and the state-2 look.
     */
    private void animateExpand() {
        final int widthNormal = getResources().getDimensionPixelOffset(R.dimen.sign_width_normal);
        final int heightNormal = getResources().getDimensionPixelOffset(R.dimen.sign_height_normal);
        final int widthLarge = getResources().getDimensionPixelOffset(R.dimen.sign_width_large);
        final int heightLarge = getResources().getDimensionPixelOffset(R.dimen.sign_height_large);
        final int widthDelta = widthLarge - widthNormal;
        final int heightDelta = heightLarge - heightNormal;
        final int margin0 = getResources().getDimensionPixelOffset(R.dimen.dimen_20dp);
        // The offsets are read once at the start. Scaling a view does not change getWidth, so the
        // offsets stay fixed while the children grow.
        final int dateOffset = dateView.getWidth() / 10;
        final int plusOffset = rewardView.getWidth() / 10;

        ValueAnimator animator1 = ValueAnimator.ofFloat(0, 1);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // Text goes from black at fraction 0 (i = 0) to white at fraction 1 (i = 255).
                int i = (int) (fraction * 255);
                int color = Color.argb(255, i, i, i);
                dateView.setTextColor(color);
                coinsView.setTextColor(color);
                plusView.setTextColor(color);
                LayoutParams params = (LayoutParams) dateView.getLayoutParams();
                params.leftMargin = margin0 + (int) (dateOffset * fraction);
                dateView.setLayoutParams(params);
                params = (LayoutParams) rewardView.getLayoutParams();
                params.rightMargin = margin0 + (int) (plusOffset * fraction);
                rewardView.setLayoutParams(params);
                // At fraction 0 the channels are E5, E2, DB. At fraction 1 they are E5+1A = FF,
                // E2-48 = 9A and DB-DB = 00, the color that case 2 sets.
                color = Color.argb(255, 0xe5 + (int) (0x1a * fraction), 0xe2 + (int) (-0x48 * fraction), 0xdb + (int) (-0xdb * fraction));
                paint.setColor(color);
                // The mask fades out while the clear view grows to 1.5. The date and reward views
                // grow to 1.2, the scale that case 2 uses.
                float alpha = 1 - fraction;
                maskView.setAlpha(alpha);
                float scale = 1f + 0.5f * fraction;
                clearView.setScaleX(scale);
                clearView.setScaleY(scale);
                scale = 1f + 0.2f * fraction;
                dateView.setScaleX(scale);
                dateView.setScaleY(scale);
                rewardView.setScaleX(scale);
                rewardView.setScaleY(scale);
                // The size is interpolated and truncated to whole pixels. For example, a 100 px
                // normal width and a 40 px delta give 120 px at fraction 0.5.
                layoutParams.width = widthNormal + (int) (widthDelta * fraction);
                layoutParams.height = heightNormal + (int) (heightDelta * fraction);
                setLayoutParams(layoutParams);
            }
        });
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                maskView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                maskView.setVisibility(View.INVISIBLE);
                // setState(2) afterwards sets the final size, scales and colors again and
                // recomputes the margins, so no truncated value from the last frame remains.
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
        animator1.setInterpolator(new DecelerateInterpolator());
        animator1.setDuration(200);
        animator1.start();
    }

    /**
     * Both animators are placed in one set. animator1 starts at once and animator2 starts 400 ms
     * later, so the clear view's 200 ms shrink ends before the tile collapses.
     */
    private void animateCollapse() {
        AnimatorSet set = new AnimatorSet();
        // Shows the clear view and shrinks it from 2.5 to 1.5. animator2 later scales it from 1.5
        // down to 1.0.
        final ValueAnimator animator1 = ValueAnimator.ofFloat(2.5f, 1.5f);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                clearView.setScaleX(val);
                clearView.setScaleY(val);
            }
        });
        animator1.setInterpolator(new DecelerateInterpolator());
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                clearView.setVisibility(View.VISIBLE);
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
        animator1.setDuration(200);
        final int widthNormal = getResources().getDimensionPixelOffset(R.dimen.sign_width_normal);
        final int heightNormal = getResources().getDimensionPixelOffset(R.dimen.sign_height_normal);
        final int widthLarge = getResources().getDimensionPixelOffset(R.dimen.sign_width_large);
        final int heightLarge = getResources().getDimensionPixelOffset(R.dimen.sign_height_large);
        final int widthDelta = widthLarge - widthNormal;
        final int heightDelta = heightLarge - heightNormal;
        final int margin0 = getResources().getDimensionPixelOffset(R.dimen.dimen_20dp);
        final int dateOffset = dateView.getWidth() / 10;
        final int plusOffset = rewardView.getWidth() / 10;
        // The fraction runs from 1 down to 0, so the same formulas as animateExpand move from the
        // large look back to the small one.
        ValueAnimator animator2 = ValueAnimator.ofFloat(1, 0);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                int i = (int) (fraction * 255);
                int color = Color.argb(255, i, i, i);
                dateView.setTextColor(color);
                LayoutParams params = (LayoutParams) dateView.getLayoutParams();
                params.leftMargin = margin0 + (int) (dateOffset * fraction);
                dateView.setLayoutParams(params);
                // Coins and plus text fade from F3, CA, 00 (case 1's text color) to black, and the
                // date text fades from white to black.
                color = Color.argb(255, (int) (0xf3 * fraction), (int) (0xca * fraction), 0);
                coinsView.setTextColor(color);
                plusView.setTextColor(color);
                params = (LayoutParams) rewardView.getLayoutParams();
                params.rightMargin = margin0 + (int) (plusOffset * fraction);
                rewardView.setLayoutParams(params);
                // At fraction 1 the channels are E5-BA = 2B, E2-BD = 25 and DB-AE = 2D, case 1's
                // color. At fraction 0 they are E5, E2, DB, the color of cases 3 and 4.
                color = Color.argb(255, 0xe5 + (int) (-0xba * fraction), 0xe2 + (int) (-0xbd * fraction), 0xdb + (int) (-0xae * fraction));
                paint.setColor(color);
                // Because the fraction falls, the mask fades in here, the reverse of
                // animateExpand.
                float alpha = 1 - fraction;
                maskView.setAlpha(alpha);
                float scale = 1f + 0.5f * fraction;
                clearView.setScaleX(scale);
                clearView.setScaleY(scale);
                scale = 1f + 0.2f * fraction;
                dateView.setScaleX(scale);
                dateView.setScaleY(scale);
                rewardView.setScaleX(scale);
                rewardView.setScaleY(scale);
                layoutParams.width = widthNormal + (int) (widthDelta * fraction);
                layoutParams.height = heightNormal + (int) (heightDelta * fraction);
                setLayoutParams(layoutParams);
            }
        });
        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                maskView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The tile now has its normal size, scale 1, the base margins and black text, and
                // setState(3) makes the mask and clear views visible. Message 2 is posted 200 ms
                // later.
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
        animator2.setInterpolator(new DecelerateInterpolator());
        animator2.setDuration(200);
        set.play(animator1);
        set.play(animator2).after(400);
        set.start();

    }

    /**
     * Call this after the children exist and before any setter or animation. When the view is not
     * yet attached, the new params get a 4dp bottom margin and are applied by the first setState.
     * When params already exist, they must be LinearLayout.LayoutParams for the cast to work.
     */
    public void bindViews() {
        dateView = findViewById(R.id.date);
        rewardView = findViewById(R.id.reward);
        coinsView = findViewById(R.id.coins);
        plusView = findViewById(R.id.plus);
        maskView = findViewById(R.id.mask);
        clearView = findViewById(R.id.clear);
        layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_4dp);
        }
    }

}

/*
 * Measures the first child at the given width with no height limit. When that height exceeds the
 * available height, it shrinks the child evenly and shifts it up so it fits. After lockSize, every
 * later pass skips this adjustment.
 */
package com.ixtafen.cross_stitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SignFrameLayout extends FrameLayout {

    private boolean sizeLocked = false;

    public SignFrameLayout(Context context) {
        this(context, null);
    }

    public SignFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 作用: 锁定尺寸
     */
    public void lockSize() {
        sizeLocked = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(sizeLocked) return;
        int max_width = MeasureSpec.getSize(widthMeasureSpec);
        int max_height = MeasureSpec.getSize(heightMeasureSpec);
        if(max_height == 0) return;
        int count = this.getChildCount();
        if(count <= 0) return;
        View child = this.getChildAt(0);
        if(child == null) return;
        int chileHeight = child.getMeasuredHeight();
        if(chileHeight == 0) return;
        //重新设置子View总高
        child.measure(MeasureSpec.makeMeasureSpec(max_width, MeasureSpec.EXACTLY), 0);
        int childMeasureHeight = child.getMeasuredHeight();
        int real_height = childMeasureHeight;
        // Stores the natural height in the child's params and lets this layout wrap it on a later
        // pass.
        if(real_height != chileHeight) {
            child.getLayoutParams().height = real_height;
            this.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        }
        if(max_height < real_height) {
            //没有足够的空间绘制完成，就压缩
            float scale = max_height / (float)real_height;
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationY((max_height - real_height) / 2);
        } else {
            child.setScaleX(1);
            child.setScaleY(1);
            child.setTranslationY(0);

        }
    }
}

/*
 * A TextureView that, after each measure with a positive width, gives the right_text view under
 * the same parent that same width. That view must exist under the parent.
 */
package com.ixtafen.cross_stitch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import com.inapp.cross.stitch.R;

public class VideoViewLand extends TextureView {
    public VideoViewLand(Context context) {
        this(context, null);
    }

    public VideoViewLand(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoViewLand(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Skipped when the width is zero, so early measure passes do not shrink the text to zero
        // width.
        if (getMeasuredWidth() > 0) {
            View text = ((View) getParent()).findViewById(R.id.right_text);
            //将 right_text 设置为与视频同样的宽度
            text.getLayoutParams().width = getMeasuredWidth();
            // The new width is set during measuring, so another layout pass is needed for the text
            // to use it.
            text.requestLayout();
        }
    }
}

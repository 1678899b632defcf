package com.ortiz.touchview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for TouchImageView (com.ortiz.touchview, MikeOrtiz/TouchImageView), which Maven Central
 * does not serve. Only what PhotoDialog calls: an ImageView whose zoom can be set.
 */
public class TouchImageView extends AppCompatImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scales the shown image about the view's centre; 1 shows it unscaled.
     */
    public void setZoom(float scale) {
        // Scales the whole view, unclamped; the library zooms the image inside within limits.
        setScaleX(scale);
        setScaleY(scale);
    }
}

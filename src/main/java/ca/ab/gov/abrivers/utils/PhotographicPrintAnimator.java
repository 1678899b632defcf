package ca.ab.gov.abrivers.utils;

import android.animation.ValueAnimator;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Develops a photo as a print does: it comes up from a pale, colourless image to full colour.
 */
public class PhotographicPrintAnimator {

    private final ImageView imageView;

    public PhotographicPrintAnimator(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * The duration is in milliseconds; the fraction runs from 0 to 1 over it.
     */
    public void start(int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> setDevelopment((float) animation.getAnimatedValue()));
        animator.start();
    }

    private void setDevelopment(float fraction) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 is grey and 1 is full colour.
        matrix.setSaturation(fraction);
        // Pale at first: every channel is lifted towards white and comes down as the print develops.
        float lift = 255f * (1f - fraction);
        ColorMatrix brightness = new ColorMatrix(new float[]{
                1, 0, 0, 0, lift,
                0, 1, 0, 0, lift,
                0, 0, 1, 0, lift,
                0, 0, 0, 1, 0});
        // The lift comes after desaturation, so it lightens the grey image, not the coloured one.
        matrix.postConcat(brightness);
        // At the end the filter is cleared, not set to identity, so the view draws as if never
        // filtered.
        imageView.setColorFilter(fraction >= 1f ? null : new ColorMatrixColorFilter(matrix));
    }
}

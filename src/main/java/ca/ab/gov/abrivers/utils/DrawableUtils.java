/*
 * Recolours drawables with color filters: one removes all saturation to make grayscale, the other
 * paints a resource color over the drawable's shape.
 */
package ca.ab.gov.abrivers.utils;

import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class DrawableUtils {

    public static Drawable convertToGrayscale(Drawable drawable){
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);

        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(matrix);
        // mutate gives this drawable its own state, so the filter does not reach other drawables
        // loaded from the same resource.
        drawable.mutate();
        drawable.setColorFilter(cf);
        return drawable;
    }

    public static Drawable getTintedDrawable(Resources resources, int drawableId, int colorId){
        Drawable drawable = resources.getDrawable(drawableId);
        int iconColor = resources.getColor(colorId);

        if(drawable != null){
            drawable.mutate();
            // SRC_IN keeps the drawable's alpha shape and replaces its colors with iconColor.
            drawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        }

        return drawable;
    }
}

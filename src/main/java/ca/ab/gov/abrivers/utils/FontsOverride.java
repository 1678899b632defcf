package ca.ab.gov.abrivers.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class FontsOverride {

    /**
     * Replaces one of Typeface's static default faces (e.g. "MONOSPACE") with a font from the
     * assets, so views that ask for that face get the app's font.
     */
    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        // Runs before the try, so a missing font asset is not caught here and reaches the caller.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            // The default faces are not public fields, so access has to be opened first.
            field.setAccessible(true);
            // Null target because the fields are static. Only faces looked up after this call see
            // the new font.
            field.set(null, typeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // An unknown field name is logged and the system font stays.
            Log.e("FontsOverride", e.getMessage(), e);
        }
    }
}

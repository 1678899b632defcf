/*
 * Parses text as a double, logging the error and returning defaultValue when the text is not a
 * number, such as "abc".
 */
package ca.ab.gov.abrivers.utils;

import android.util.Log;

public class HelperMethods {

    public static double parseDouble(String s, double defaultValue){
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException ex) {
            Log.e("parseDouble", ex.getMessage());
            return defaultValue;
        }
    }
}

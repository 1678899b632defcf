package ca.ab.gov.abrivers.service;

import android.content.SharedPreferences;

import java.util.Date;

/**
 * Contains the default shared preferences service methods
 */
public class DefaultPreferencesService {
    /**
     * Wraps SharedPreferences; every write uses apply, so it is async and its result is not
     * reported.
     */
    private final SharedPreferences mPreferences;

    public DefaultPreferencesService(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public String getString(String key, String defValue) {
        try {
            return mPreferences.getString(key, defValue);
        } catch (ClassCastException e) {
            // Stored value is not a string: drop it and use the default value
            mPreferences.edit().remove(key).apply();
            return defValue;
        }
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * A value stored under another type throws ClassCastException here, unlike getString and
     * getDouble.
     */
    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putDouble(String key, double value) {
        // SharedPreferences has no double type, so the exact bit pattern goes in a long, keeping
        // NaN and negative zero.
        long doubleAsLong = Double.doubleToRawLongBits(value);
        mPreferences.edit().putLong(key, doubleAsLong).apply();
    }

    /**
     * Doubles are stored as the raw bits of a long.
     */
    public double getDouble(String key, double defValue) {
        try {
            // The default is encoded the same way so a missing key decodes back to defValue.
            return Double.longBitsToDouble(mPreferences.getLong(key, Double.doubleToRawLongBits(defValue)));
        } catch (ClassCastException e) {
            // A non-long value under this key yields the default but is not removed.
            return defValue;
        }
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * A missing key gives time 0, the 1970 epoch, never null.
     */
    public Date getDate(String key) {
        Date date = new Date();
        date.setTime(mPreferences.getLong(key, 0));
        return date;
    }

    public void putDate(String key, Date value) {
        mPreferences.edit().putLong(key, value.getTime()).apply();
    }

    public boolean hasKey(String key) {
        return mPreferences.contains(key);
    }

    /**
     * Convenience method to clear out an existing preference.
     *
     * @param key Key under which to clear the value.
     */
    public void removeKey(String key) {
        mPreferences.edit().remove(key).apply();
    }
}

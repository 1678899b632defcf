/*
 * Persists the app's settings in one SharedPreferences instance: a disclaimer flag, the enabled
 * station filter categories, two sets of favourite station keys (plain and low flow), an ice layer
 * override flag and a list of doubles held as JSON. Each string set is stored as one pipe-joined
 * string and cached in a field after its first read. The set setters update the cache and write
 * the joined string with apply, which saves asynchronously. The include and exclude methods read
 * the cached set, change it in place and write it back.
 */
package ca.ab.gov.abrivers.utils;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Wrapper around the shared preferences.
 */
public class SharedPrefs {

    private static final String DISCLAIMER_ACCEPTED = "DISCLAIMER_ACCEPTED";

    /**
     * Station filter values
     */
    public static final String FILTER_FAVORITE = "MY STATIONS";

    public static final String FILTER_FAVORITE_LOW_FLOW = "MY_STATIONS_LOW_FLOW";

    public static final String FILTER_RIVERS = "RIVERS";

    public static final String FILTER_PRECIPITATION = "PRECIPITATION";

    public static final String FILTER_SNOW = "SNOW";

    public static final String FILTER_ICE = "ICE";

    public static final String FILTER_MEDIA = "MEDIA";

    public static final String FILTER_LOW_FLOW = "LOW_FLOW";

    /**
     * Preference key whose value is the filter set joined with "|" by join and read back by split.
     */
    private static final String FILTER_KEYS = "FILTER_KEYS";

    private static final String MY_STATION_KEYS = "MY_STATION_KEYS";

    private static final String MY_STATION_KEYS_LOW_FLOW = "MY_STATION_KEYS_LOW_FLOW";

    private static final String OVERRIDE_ICE_STATUS = "OVERRIDE_ICE_STATUS";

    /**
     * Preference key for the JSON array written by setRiverAdvisoryPolylinePoints.
     */
    private static final String RIVER_POLYLINE_POINTS = "RIVER_ADVISORY_POINTS";


    private final SharedPreferences mSharedPreferences;

    /**
     * Cache of the filter set, null until getFilterKeys or setFilterKeys runs; the getter returns
     * this same object, so a caller that changes it alters the cache without saving it.
     */
    private Set<String> filterKeys;

    private Set<String> myStationKeys;

    private Set<String> myStationKeysLowFlow;

    public SharedPrefs(SharedPreferences sharedPreferences) {
        this.mSharedPreferences = sharedPreferences;
    }

    public void markDisclaimerAccepted() {
        mSharedPreferences.edit().putBoolean(DISCLAIMER_ACCEPTED, true).apply();
    }

    public void clearDisclaimerAccepted() {
        mSharedPreferences.edit().remove(DISCLAIMER_ACCEPTED).apply();
    }

    /**
     * An absent key reads as false, so after clearDisclaimerAccepted removes it the disclaimer
     * counts as not accepted again.
     */
    public boolean isDisclaimerAccepted() {
        return mSharedPreferences.getBoolean(DISCLAIMER_ACCEPTED, false);
    }

    /*
     * Station filter category values
     */
    public Set<String> getFilterKeys() {
        // Once cached, neither the stored string nor the ice season is checked again for the life
        // of this object.
        if (filterKeys != null) {
            return filterKeys;
        }

        // Null means the key was never written; clearFilterKeys stores an empty string instead,
        // which split turns into an empty set, so cleared filters stay cleared rather than
        // reverting to these defaults.
        String joinedKeys = mSharedPreferences.getString(FILTER_KEYS, null);
        if (joinedKeys == null) {
            Set<String> keys = new HashSet<String>();
            keys.add(FILTER_FAVORITE);
            keys.add(FILTER_FAVORITE_LOW_FLOW);
            keys.add(FILTER_RIVERS);
            keys.add(FILTER_PRECIPITATION);
            keys.add(FILTER_SNOW);
            keys.add(FILTER_ICE);
            keys.add(FILTER_MEDIA);
            keys.add(FILTER_LOW_FLOW);

            return setFilterKeys(keys);
        }
        Set<String> keys = split(joinedKeys);

        // The season check runs only when ICE is missing, because && stops early; in season a
        // stored set without ICE gets it back on each uncached read, and out of season the check
        // may also clear the override flag.
        if(!keys.contains(FILTER_ICE) && isDateWithinIceLayerFrame()) {
            keys.add(FILTER_ICE);
        }

        return setFilterKeys(keys);
    }

    /**
     * Writes false rather than removing the key; either way isIceLayerPreferenceOverridden reads
     * false.
     */
    public void clearIceLayerPreference() {
        mSharedPreferences.edit().putBoolean(OVERRIDE_ICE_STATUS, false).apply();
    }

    // helper to set the override ice flag
    public void setIceLayerPreference() {
        mSharedPreferences.edit().putBoolean(OVERRIDE_ICE_STATUS, true).apply();
    }

    // helper to return the override ice flag
    public boolean isIceLayerPreferenceOverridden() {
        return mSharedPreferences.getBoolean(OVERRIDE_ICE_STATUS, false);
    }

    // helper to return true if date is within ice frame
    public boolean isDateWithinIceLayerFrame() {
        Calendar calendar = Calendar.getInstance();
        boolean isInsideFrame = true;
        int currentMonth = calendar.get(Calendar.MONTH); // base is 0 to 11
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH); // base is 1-31
        // The season runs from 15 November through 15 May, both days included, e.g. 14 November
        // and 16 May are outside.
        if(currentMonth >= Calendar.NOVEMBER || currentMonth <= Calendar.MAY){
            // Calendar.NOVEMBER is 10 and Calendar.MAY is 4, so the outer test admits November
            // through May; here 10 November (month 10, day 10) or 20 May (month 4, day 20) falls
            // outside.
            if((currentMonth == Calendar.NOVEMBER && currentDay < 15) || (currentMonth == Calendar.MAY && currentDay > 15)){
                isInsideFrame = false;
            }
            // The override flag is cleared only on these edge days of November and May.
            if(!isInsideFrame) {
                clearIceLayerPreference();
            }
        }
        else{
            // June to October returns false without touching the override flag.
            isInsideFrame = false;
        }
        return isInsideFrame;
    }

    /**
     * Keeps the caller's set itself as the cache and returns it, so callers can chain the result.
     */
    private Set<String> setFilterKeys(Set<String> keys) {
        filterKeys = keys;
        mSharedPreferences.edit().putString(FILTER_KEYS, join(filterKeys)).apply();
        return keys;
    }

    /**
     * Stores an empty string, so later reads give an empty set rather than the defaults.
     */
    public Set<String> clearFilterKeys() {
        return setFilterKeys(new HashSet<String>());
    }


    public Set<String> includeFilterKey(String key) {
        // Toggling the ice filter either way sets the override flag in season and clears it out of
        // season.
        if (key.equals(FILTER_ICE)) {
            if (isDateWithinIceLayerFrame()) {
                this.setIceLayerPreference();
            } else {
                this.clearIceLayerPreference();
            }
        }
        // keys is the cached set, so add changes the cache before setFilterKeys saves it.
        Set<String> keys = getFilterKeys();

        keys.add(key);
        return setFilterKeys(keys);
    }

    public Set<String> excludeFilterKey(String key) {
        if (key.equals(FILTER_ICE)) {
            if (isDateWithinIceLayerFrame()) {
                this.setIceLayerPreference();
            } else {
                this.clearIceLayerPreference();
            }
        }

        Set<String> keys = getFilterKeys();
        keys.remove(key);
        return setFilterKeys(keys);
    }

    /*
     * Selected station keys
     */
    public Set<String> getMyStationKeys() {
        // Loaded once from the stored string; a missing key reads as "", which gives an empty set.
        if(myStationKeys == null){
            myStationKeys = split(mSharedPreferences.getString(MY_STATION_KEYS, ""));
        }else{
            return myStationKeys;
        }

        return myStationKeys;
    }

    public Set<String> setMyStationKeys(Set<String> keys) {
        myStationKeys = keys;
        mSharedPreferences.edit().putString(MY_STATION_KEYS, join(keys)).apply();
        return keys;
    }

    /*
     * for low flow stations as favorites
     */

    public Set<String> getMyStationKeysLowFlow() {
        if(myStationKeysLowFlow == null){
            myStationKeysLowFlow = split(mSharedPreferences.getString(MY_STATION_KEYS_LOW_FLOW, ""));
        }else{
            return myStationKeysLowFlow;
        }

        return myStationKeysLowFlow;
    }

    public Set<String> setMyStationKeysLowFlow(Set<String> keys) {
        myStationKeysLowFlow = keys;
        mSharedPreferences.edit().putString(MY_STATION_KEYS_LOW_FLOW, join(keys)).apply();
        return keys;
    }

    /**
     * Returns an empty list when nothing was saved; otherwise Gson parses the JSON array, with the
     * TypeToken subclass keeping the ArrayList<Double> element type.
     */
    public List<Double> getRiverAdvisoryPolylinePoints() {
        String jsonRiverPoints = mSharedPreferences.getString(RIVER_POLYLINE_POINTS, null);
        ArrayList<Double> riverPoints = new ArrayList<Double>();
        if(jsonRiverPoints != null) {
            riverPoints = new Gson().fromJson(
                    jsonRiverPoints, new TypeToken<ArrayList<Double>>() {}.getType());
        }
        return riverPoints;
    }

    public void setRiverAdvisoryPolylinePoints(List<Double> riverPoints){
        String jsonRiverPoints = new Gson().toJson(riverPoints);
        mSharedPreferences.edit().putString(RIVER_POLYLINE_POINTS, jsonRiverPoints).apply();
    }

    public Set<String> clearMyStationKeys() {
        return setMyStationKeys(new HashSet<String>());
    }

    public Set<String> includeMyStationKey(String key) {
        Set<String> keys = getMyStationKeys();
        keys.add(key);
        return setMyStationKeys(keys);
    }

    public Set<String> includeMyStationKey(Set<String> newKeys) {
        Set<String> keys = getMyStationKeys();
        keys.addAll(newKeys);
        return setMyStationKeys(keys);
    }

    public Set<String> includeMyStationKeyLowFlow(Set<String> newKeys) {
        Set<String> keys = getMyStationKeysLowFlow();
        keys.addAll(newKeys);
        return setMyStationKeysLowFlow(keys);
    }

    public Set<String> excludeMyStationKey(String key) {
        Set<String> keys = getMyStationKeys();
        keys.remove(key);
        return setMyStationKeys(keys);
    }

    public Set<String> excludeMyStationKey(Set<String> keys) {
        Set<String> existing = getMyStationKeys();
        existing.removeAll(keys);
        return setMyStationKeys(existing);
    }

    public Set<String> excludeMyStationKeyLowFlow(Set<String> keys) {
        Set<String> existing = getMyStationKeysLowFlow();
        existing.removeAll(keys);
        return setMyStationKeysLowFlow(existing);
    }

    /**
     * Joins items with "|" and no trailing separator, so {"A","B"} gives "A|B" in HashSet
     * iteration order, and null gives "". Items must not contain "|", since split would break them
     * apart.
     */
    private String join(Set<String> set) {
        if (set == null)
            return "";

        StringBuilder builder = new StringBuilder();

        Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()) {
            String item = iterator.next();
            builder.append(item);

            if (iterator.hasNext()) {
                builder.append("|");
            }
        }

        return builder.toString();
    }

    /**
     * The pattern is escaped because String.split takes a regex and a bare "|" would match the
     * empty string; "A|B" gives {"A","B"}, and duplicates collapse.
     */
    private Set<String> split(String data) {
        Set<String> set = new HashSet<String>();
        if (data == null || data.length() == 0) {
            return set;
        }
        String[] split = data.split("\\|");
        Collections.addAll(set, split);
        return set;
    }
}

/*
 * Defines the eight water-level trends used with advisories, each pairing a numeric level with a
 * label, description and icon. init reads the localized label and description text from string
 * resources and builds the shared list in level order 0 to 7. It then points each public static
 * constant at its list entry, so the constants and getWaterLevels stay null until init runs.
 * COMPARATOR orders levels from highest to lowest, while compareTo orders them lowest first. The
 * Gson annotations keep the resource IDs alongside the resolved text in JSON.
 */
package ca.ab.gov.abrivers.model;

import android.content.Context;

import ca.ab.gov.abrivers.R;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The different water levels.
 */
public class WaterLevel implements Comparable<WaterLevel> {
    /**
     * Used to sort a list of water levels.
     */
    public static final Comparator<WaterLevel> COMPARATOR = new Comparator<WaterLevel>() {
        // Sorts in descending level order with nulls last; for levels 2 and 5 it returns -2 + 5 =
        // 3, so the level-5 entry comes first.
        public int compare(WaterLevel waterLevelA, WaterLevel waterLevelB) {
            if (waterLevelA != null && waterLevelB != null) {
                return -waterLevelA.level + waterLevelB.level;
            } else if (waterLevelA != null) {
                // Only one side is null from here on: the non-null value sorts earlier, and two
                // nulls compare equal.
                return -1;
            } else if (waterLevelB != null) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    @SerializedName("level")
    @Expose
    private int level;
    @SerializedName("descriptionResourceId")
    @Expose
    private int descriptionResourceId;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("labelResourceId")
    @Expose
    private int labelResourceId;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("iconResourceId")
    @Expose
    private int iconResourceId;
    /**
     * Each call to init assigns new objects to these, so references captured earlier keep the
     * previous instances.
     */
    public static WaterLevel FALLING, FLUCTUATING, ICE_AFFECTED, PEAKING, RISING, STEADY, UNCHANGED, RISING_QUICKLY;
    /**
     * Filled in ascending level order; the constants are read from it by index, so the order of
     * the addWaterLevel calls and the get indices have to stay matched.
     */
    private static List<WaterLevel> sWaterLevels;

    /**
     * Default constructor
     * @param level The level ID
     * @param labelResId The label resource ID
     * @param label The label
     * @param descriptionResId The description resource ID
     * @param description The description
     * @param iconId The icon resource ID
     */
    public WaterLevel(int level, int labelResId, String label, int descriptionResId, String description, int iconId) {
        this.level = level;
        this.descriptionResourceId = descriptionResId;
        this.description = description;
        this.labelResourceId = labelResId;
        this.label = label;
        this.iconResourceId = iconId;
    }

    public int getLevel() {
        return level;
    }

    public int getDescriptionResourceId() {
        return descriptionResourceId;
    }

    public String getDescription() {
        return description;
    }

    public int getLabelResourceId() {
        return labelResourceId;
    }

    public String getLabel() {
        return label;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    /**
     * Initialise the possible water levels.
     * These are loaded from the string resources.
     * @param context The context
     */
    public static void init(Context context) {
        // A new list replaces the old one instead of clearing it, so a list handed out earlier by
        // getWaterLevels keeps its entries.
        sWaterLevels = new ArrayList<>();
        addWaterLevel(context, 0, R.string.water_level_ice_affected_label, R.string.water_level_ice_affected_description, R.drawable.ic_advisories_waterlevel_ice_affected);
        addWaterLevel(context, 1, R.string.water_level_falling_label, R.string.water_level_falling_description, R.drawable.ic_advisories_waterlevel_falling);
        addWaterLevel(context, 2, R.string.water_level_fluctuating_label, R.string.water_level_fluctuating_description, R.drawable.ic_advisories_waterlevel_fluctuating);
        addWaterLevel(context, 3, R.string.water_level_peaking_label, R.string.water_level_peaking_description, R.drawable.ic_advisories_waterlevel_peaking);
        addWaterLevel(context, 4, R.string.water_level_rising_quickly_label, R.string.water_level_rising_quickly_description, R.drawable.ic_advisories_waterlevel_rising_quickly);
        addWaterLevel(context, 5, R.string.water_level_rising_label, R.string.water_level_rising_description, R.drawable.ic_advisories_waterlevel_rising);
        addWaterLevel(context, 6, R.string.water_level_steady_label, R.string.water_level_steady_description, R.drawable.ic_advisories_waterlevel_steady);
        addWaterLevel(context, 7, R.string.water_level_unchanged_label, R.string.water_level_unchanged_description, R.drawable.ic_advisories_waterlevel_unchanged);
        WaterLevel.ICE_AFFECTED = sWaterLevels.get(0);
        WaterLevel.FALLING = sWaterLevels.get(1);
        WaterLevel.FLUCTUATING = sWaterLevels.get(2);
        WaterLevel.PEAKING = sWaterLevels.get(3);
        WaterLevel.RISING_QUICKLY = sWaterLevels.get(4);
        WaterLevel.RISING = sWaterLevels.get(5);
        WaterLevel.STEADY = sWaterLevels.get(6);
        WaterLevel.UNCHANGED = sWaterLevels.get(7);
    }

    private static void addWaterLevel(Context context, int level, int labelResId, int descriptionResId, int iconId) {
        // Both strings are resolved now, so the stored text follows the locale of the context at
        // the time init runs.
        sWaterLevels.add(new WaterLevel(level, labelResId, context.getResources().getString(labelResId), descriptionResId, context.getResources().getString(descriptionResId), iconId));
    }

    public static List<WaterLevel> getWaterLevels() {
        // Returns the shared list itself, in ascending level order.
        return sWaterLevels;
    }

    public static List<WaterLevel> getDefinitiveWaterLevels() {
        // Builds a fixed-size list in a display order that differs from level order; before init
        // every element is null.
        return Arrays.asList(new WaterLevel[] {STEADY, RISING, RISING_QUICKLY, PEAKING, FALLING, FLUCTUATING, ICE_AFFECTED, UNCHANGED});
    }

    @Override
    public int compareTo(WaterLevel waterLevel) {
        // Ascending by level; for example, peaking (3) against steady (6) gives 3 - 6 = -3, so
        // peaking comes first.
        return level - waterLevel.level;
    }
}

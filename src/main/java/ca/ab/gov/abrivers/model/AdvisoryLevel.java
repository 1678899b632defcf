/*
 * Describes a river advisory level: a numeric level with its label, description, color and icon,
 * as resource ids plus values resolved from them. init builds a shared list of twelve levels from
 * resources and then fills the public static constants from that list by position, so the
 * constants are null until init has run. getAdvisoryLevel maps status code strings onto those
 * constants. Levels can be ordered by level number, ascending through compareTo or descending
 * through LEVEL_COMPARATOR, or by label text. Equality covers every field, including the mutable
 * color.
 */
package ca.ab.gov.abrivers.model;

import android.content.Context;

import androidx.core.graphics.ColorUtils;

import ca.ab.gov.abrivers.R;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class AdvisoryLevel implements Comparable<AdvisoryLevel> {

    // populated by init()
    public static AdvisoryLevel NO_ADVISORY;
    public static AdvisoryLevel ADVISORY_ENDED;
    public static AdvisoryLevel HIGH_STREAMFLOW_ADVISORY;
    public static AdvisoryLevel FLOOD_WATCH;
    public static AdvisoryLevel FLOOD_WARNING;
    public static AdvisoryLevel ICE_ADVISORY;
    public static AdvisoryLevel ICE_JAM_WATCH;
    public static AdvisoryLevel ICE_JAM_WARNING;
    public static AdvisoryLevel SPRING_RUNOFF_ADVISORY_ACTIVE;
    public static AdvisoryLevel SPRING_RUNOFF_ADVISORY_ENDED;
    public static AdvisoryLevel LOW_STREAMFLOW_ADVISORY;
    public static AdvisoryLevel FORECASTER_COMMENTS;

    /**
     * The levels in the order init added them, not sorted by level; null before init is called.
     */
    private static List<AdvisoryLevel> sAdvisoryLevels;

    @Expose
    @SerializedName("level")
    private int level;

    @Expose
    @SerializedName("descriptionResourceId")
    private int descriptionResourceId;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("labelResourceId")
    private int labelResourceId;

    @Expose
    @SerializedName("label")
    private String label;

    @Expose
    @SerializedName("colorResourceId")
    private int colorResourceId;

    @Expose
    @SerializedName("color")
    private int color;

    @Expose
    @SerializedName("iconResourceId")
    private int iconResourceId;

    /**
     * Keeps both the resource ids and their resolved values, so callers can use either form
     * without another Context lookup.
     */
    public AdvisoryLevel(int level, int labelResourceId, String label, int descriptionResourceId, String description, int colorResourceId, int color, int iconResourceId) {
        this.level = level;
        this.descriptionResourceId = descriptionResourceId;
        this.description = description;
        this.labelResourceId = labelResourceId;
        this.label = label;
        this.colorResourceId = colorResourceId;
        this.color = color;
        this.iconResourceId = iconResourceId;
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

    public int getColorResourceId() {
        return colorResourceId;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public int getColor() {
        return color;
    }

    /**
     * Returns the color with its alpha replaced by 120 out of 255, so polylines are drawn at about
     * 47% opacity whatever alpha the color had.
     */
    public int getPolylineColor() {
        return ColorUtils.setAlphaComponent(color, 120);
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Must run before any constant or list lookup. Each call replaces the shared list, and label,
     * description and color are resolved from the given context at that moment. The add order
     * fixes list positions, and the constants below read by position.
     */
    public static void init (Context context) {
        sAdvisoryLevels = new ArrayList<>();

        addAdvisoryLevel(context, 0, R.string.advisory_level_white_label, R.string.advisory_level_white_description,
                R.color.advisory_level_white, 0);
        addAdvisoryLevel(context, 2, R.string.advisory_level_green_label, R.string.advisory_level_green_description,
                R.color.advisory_level_green, R.drawable.ic_mapzoom_alert_ticker_advisoryended);
        addAdvisoryLevel(context, 5, R.string.advisory_level_yellow_label, R.string.advisory_level_yellow_description,
                R.color.advisory_level_yellow, R.drawable.ic_mapzoom_alert_ticker_highstreamflow);
        addAdvisoryLevel(context, 7, R.string.advisory_level_amber_label, R.string.advisory_level_amber_description,
                R.color.advisory_level_amber, R.drawable.ic_mapzoom_alert_ticker_floodwatch);
        addAdvisoryLevel(context, 9, R.string.advisory_level_red_label, R.string.advisory_level_red_description,
                R.color.advisory_level_red, R.drawable.ic_mapzoom_alert_ticker_floodwarning);

        addAdvisoryLevel(context, 4, R.string.advisory_level_ice_advisory_label, R.string.advisory_level_ice_advisory_description,
                R.color.advisory_level_yellow, R.drawable.ic_mapzoom_alert_ticker_highstreamflow);
        addAdvisoryLevel(context, 6, R.string.advisory_level_ice_jam_watch_label, R.string.advisory_level_ice_jam_watch_description,
                R.color.advisory_level_amber, R.drawable.ic_mapzoom_alert_ticker_floodwatch);
        addAdvisoryLevel(context, 8, R.string.advisory_level_ice_jam_warning, R.string.advisory_level_ice_jam_warning_description,
                R.color.advisory_level_red, R.drawable.ic_mapzoom_alert_ticker_floodwarning);
        addAdvisoryLevel(context, 3, R.string.advisory_level_spring_runoff_label, R.string.advisory_level_spring_runoff_description,
                R.color.advisory_level_yellow, R.drawable.ic_mapzoom_alert_ticker_highstreamflow);
        addAdvisoryLevel(context, 1, R.string.advisory_level_spring_runoff_label, R.string.advisory_level_spring_runoff_description,
                R.color.advisory_level_green, R.drawable.ic_mapzoom_alert_ticker_advisoryended);

        addAdvisoryLevel(context, 10, R.string.advisory_level_purple_label, R.string.advisory_level_purple_description, R.color.advisory_level_purple,
                R.drawable.ic_mapzoom_alert_ticker_lowstreamflow);

        addAdvisoryLevel(context, 11, R.string.advisory_level_blue_label,
                R.string.advisory_level_blue_description, R.color.lightBlue,
                R.drawable.ic_mapzoom_alert_ticker_forecastalert);

        // Constants are taken by list index, not by level number, so the two differ. For example,
        // index 5 is ICE_ADVISORY with level 4, and index 9 is SPRING_RUNOFF_ADVISORY_ENDED with
        // level 1. Adding or reordering an addAdvisoryLevel call shifts every constant after it.
        NO_ADVISORY = getAdvisoryLevels().get(0);
        ADVISORY_ENDED = getAdvisoryLevels().get(1);
        HIGH_STREAMFLOW_ADVISORY = getAdvisoryLevels().get(2);
        FLOOD_WATCH = getAdvisoryLevels().get(3);
        FLOOD_WARNING = getAdvisoryLevels().get(4);
        ICE_ADVISORY = getAdvisoryLevels().get(5);
        ICE_JAM_WATCH = getAdvisoryLevels().get(6);
        ICE_JAM_WARNING = getAdvisoryLevels().get(7);
        SPRING_RUNOFF_ADVISORY_ACTIVE = getAdvisoryLevels().get(8);
        SPRING_RUNOFF_ADVISORY_ENDED = getAdvisoryLevels().get(9);
        LOW_STREAMFLOW_ADVISORY = getAdvisoryLevels().get(10);
        FORECASTER_COMMENTS = getAdvisoryLevels().get(11);

    }

    /**
     * The literal is compared against the argument, so a null code is safe. Both high-stream
     * spellings map to HIGH_STREAMFLOW_ADVISORY. Any unrecognised or null code yields
     * ADVISORY_ENDED rather than NO_ADVISORY, and the result is null if init has not run.
     */
    public static AdvisoryLevel getAdvisoryLevel(String wmaStatusCode) {
        if("ice-advisory".equals(wmaStatusCode)) {
            return ICE_ADVISORY;
        } else if("high-stream-advisory".equals(wmaStatusCode)) {
            return HIGH_STREAMFLOW_ADVISORY;
        } else if("high-streamflow-advisory".equals(wmaStatusCode)) {
            return HIGH_STREAMFLOW_ADVISORY;
        } else if("ice-jam-watch".equals(wmaStatusCode)) {
            return ICE_JAM_WATCH;
        } else if("flood-watch".equals(wmaStatusCode)) {
            return AdvisoryLevel.FLOOD_WATCH;
        } else if("ice-jam-warning".equals(wmaStatusCode)) {
            return AdvisoryLevel.ICE_JAM_WARNING;
        } else if("flood-warning".equals(wmaStatusCode)) {
            return FLOOD_WARNING;
        }

        return AdvisoryLevel.ADVISORY_ENDED;
    }

    /**
     * Resolves the label, description and color from the context once and appends the new level to
     * the shared list, so the list must already exist.
     */
    private static void addAdvisoryLevel(Context context, int level, int labelId, int descriptionId, int colorId, int iconId) {
        AdvisoryLevel advisoryLevel = new AdvisoryLevel(level, labelId,
                context.getResources().getString(labelId), descriptionId,
                context.getResources().getString(descriptionId),
                colorId, context.getResources().getColor(colorId), iconId);
        sAdvisoryLevels.add(advisoryLevel);
    }

    /**
     * Returns the shared list itself, so changes made by a caller alter what every other caller
     * sees.
     */
    public static List<AdvisoryLevel> getAdvisoryLevels() {
        return sAdvisoryLevels;
    }

    /**
     * A new fixed-size list of eight of the twelve constants, leaving out NO_ADVISORY, both spring
     * runoff levels and FORECASTER_COMMENTS. It is not in level order: the levels run 2, 5, 7, 9,
     * 4, 6, 8, 10.
     */
    public static List<AdvisoryLevel> getDefinitiveAdvisoryLevels() {
        return Arrays.asList(ADVISORY_ENDED,
                HIGH_STREAMFLOW_ADVISORY, FLOOD_WATCH, FLOOD_WARNING,
                ICE_ADVISORY, ICE_JAM_WATCH, ICE_JAM_WARNING, LOW_STREAMFLOW_ADVISORY);
    }

    /**
     * Ascending by level. Plain subtraction cannot overflow here because init only creates levels
     * 0 to 11.
     */
    @Override
    public int compareTo(AdvisoryLevel other) {
        return getLevel() - other.getLevel();
    }

    /**
     * Descending by level: with lhs level 9 and rhs level 2 it returns -7, so level 9 sorts first.
     * A null sorts ahead of any non-null level, and two nulls compare equal.
     */
    public static final Comparator<AdvisoryLevel> LEVEL_COMPARATOR = new Comparator<AdvisoryLevel>() {
        @Override
        public int compare(AdvisoryLevel lhs, AdvisoryLevel rhs) {
            if (lhs != null && rhs != null) {
                return -1 * lhs.getLevel() + rhs.getLevel();
            }
            if (lhs != null) return 1;
            if (rhs != null) return -1;
            return 0;
        }
    };

    /**
     * A null level or a null label counts as an empty string, so it sorts before every non-empty
     * label. The comparison is case-sensitive String.compareTo.
     */
    public static final Comparator<AdvisoryLevel> LABEL_COMPARATOR = new Comparator<AdvisoryLevel>() {
        @Override
        public int compare(AdvisoryLevel lhs, AdvisoryLevel rhs) {

            final String lhsLabel = lhs != null && lhs.getLabel() != null ? lhs.getLabel() : "";
            final String rhsLabel = rhs != null && rhs.getLabel() != null ? rhs.getLabel() : "";

            return lhsLabel.compareTo(rhsLabel);
        }
    };

    /**
     * Compares every field, and hashCode uses the same set. Because setColor changes color, an
     * instance changed while held in a hash-based collection can no longer be found there.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AdvisoryLevel that = (AdvisoryLevel) o;
        return level == that.level &&
                descriptionResourceId == that.descriptionResourceId &&
                labelResourceId == that.labelResourceId &&
                colorResourceId == that.colorResourceId &&
                iconResourceId == that.iconResourceId &&
                color == that.color &&
                Objects.equals(description, that.description) &&
                Objects.equals(label, that.label);
    }

    @Override
    public int hashCode() {
        return Objects.hash(level, descriptionResourceId, description, labelResourceId, label, colorResourceId, iconResourceId, color);
    }
}

/*
 * Gson model of one stream's advisory and water level status, plus comparators and static helpers
 * that return sorted copies of stream lists. The advisory level is not read from JSON:
 * getAdvisoryLevel derives it once from the per-type advisory counts and caches it, unless
 * setAdvisoryLevel has set it first. Water level questions are answered by substring tests on the
 * status text, and map points come from the ice list if it has any, otherwise from the open water
 * list.
 */
package ca.ab.gov.abrivers.model;

import ca.ab.gov.abrivers.utils.CompoundComparator;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

public class StreamStatus {

    /**
     * Order comes from AdvisoryLevel.LEVEL_COMPARATOR applied to each stream's derived level, so
     * comparing also fills each stream's cached level.
     */
    public static final Comparator<StreamStatus> ADVISORY_LEVEL_COMPARATOR = new Comparator<StreamStatus>() {
        @Override
        public int compare(StreamStatus objectOne, StreamStatus objectTwo) {
            return AdvisoryLevel.LEVEL_COMPARATOR.compare(
                    objectOne.getAdvisoryLevel(), objectTwo.getAdvisoryLevel());
        }
    };

    public static final Comparator<StreamStatus> ADVISORY_LEVEL_LABEL_COMPARATOR = new Comparator<StreamStatus>() {
        @Override
        public int compare(StreamStatus objectOne, StreamStatus objectTwo) {
            return AdvisoryLevel.LABEL_COMPARATOR.compare(
                    objectOne.getAdvisoryLevel(), objectTwo.getAdvisoryLevel());
        }
    };

    /**
     * Expects non-null names; String.compareTo is case-sensitive, so uppercase names sort before
     * lowercase ones.
     */
    public static final Comparator<StreamStatus> NAME_COMPARATOR = new Comparator<StreamStatus>() {
        @Override
        public int compare(StreamStatus objectOne, StreamStatus objectTwo) {
            return objectOne.getName().compareTo(objectTwo.getName());
        }
    };

    /**
     * Ascending by display order: 2 comes before 5 because 2 - 5 is negative.
     */
    public static final Comparator<StreamStatus> DISPLAY_ORDER_COMPARATOR = new Comparator<StreamStatus>() {
        @Override
        public int compare(StreamStatus objectOne, StreamStatus objectTwo) {
            return objectOne.getDisplayOrder() - objectTwo.getDisplayOrder();
        }
    };

    /**
     * Not mapped from JSON; filled lazily by getAdvisoryLevel or directly by setAdvisoryLevel.
     */
    private AdvisoryLevel advisoryLevel;

    @Expose
    @SerializedName("advisory-status")
    private String advisoryStatus;

    @Expose
    @SerializedName("basin-number")
    private String basinNumber;

    @Expose
    @SerializedName("display-order")
    private int displayOrder;

    @Expose
    @SerializedName("flood-warning")
    private int floodWarning;

    @Expose
    @SerializedName("flood-watch")
    private int floodWatch;

    @Expose
    @SerializedName("high-stream-advisory")
    private int highStreamAdvisory;

    @Expose
    @SerializedName("ice-advisory")
    private int iceAdvisory;

    @Expose
    @SerializedName("ice-jam-warning")
    private int iceJamWarning;

    @Expose
    @SerializedName("ice-jam-watch")
    private int iceJamWatch;

    /**
     * Coordinates arrive as strings and are parsed only in getLatLongPoints.
     */
    @Expose
    @SerializedName("ice-latlong-points")
    private List<String> iceLatLongPoints;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("openwater-latlong-points")
    private List<String> openWaterLatLongPoints;

    @Expose
    @SerializedName("water-level-status")
    private String waterLevelStatus;

    @Expose
    @SerializedName("alert-type")
    private String alertType;

    @Expose
    @SerializedName("alert-id")
    private int alertId;

    public String getBasinNumber() {
        return basinNumber;
    }

    public void setBasinNumber(String basinNumber) {
        this.basinNumber = basinNumber;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    /**
     * Uses the ice points whenever that list has entries and then ignores the open water points,
     * which are used only when the ice list is null or empty. Entries that fail to parse are
     * logged and dropped, so ["53.5", "x", "-113.4"] yields [53.5, -113.4] and the result can be
     * shorter than its input; with neither list present the result is empty, never null.
     */
    public List<Double> getLatLongPoints() {
        List<Double> latLongPoints = new ArrayList<>();
        if (iceLatLongPoints != null && !iceLatLongPoints.isEmpty()) {
            for (String latLongPoint : iceLatLongPoints) {
                try {
                    latLongPoints.add(Double.parseDouble(latLongPoint));
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
        } else if (openWaterLatLongPoints != null && !openWaterLatLongPoints.isEmpty()) {
            for (String latLongPoint : openWaterLatLongPoints) {
                try {
                    latLongPoints.add(Double.parseDouble(latLongPoint));
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
        }
        return latLongPoints;
    }

    public String getAdvisoryStatus() {
        return advisoryStatus;
    }

    public int getFloodWatch() {
        return floodWatch;
    }

    public int getHighStreamAdvisory() {
        return highStreamAdvisory;
    }

    public String getWaterLevelStatus() {
        return waterLevelStatus;
    }

    /**
     * Each status check lowercases the text and looks for a phrase, so several can be true at
     * once: "Rising quickly" satisfies both isWaterLevelRisingQuickly and isWaterLevelRising, so
     * test the quicker one first. A null status makes every check false.
     */
    public boolean isWaterLevelFalling() {
        return waterLevelStatus != null && waterLevelStatus.toLowerCase().contains("falling");
    }

    public boolean isWaterLevelFluctuating() {
        return waterLevelStatus != null && waterLevelStatus.toLowerCase().contains("fluctuating");
    }

    public boolean isWaterLevelPeaking() {
        return waterLevelStatus != null && waterLevelStatus.toLowerCase().contains("peaking");
    }

    public boolean isWaterLevelRisingQuickly() {
        return waterLevelStatus != null && waterLevelStatus.toLowerCase().contains("rising quickly");
    }

    public boolean isWaterLevelSteady() {
        return waterLevelStatus != null && waterLevelStatus.toLowerCase().contains("steady");
    }

    public boolean isWaterLevelRising() {
        return waterLevelStatus != null && waterLevelStatus.toLowerCase().contains("rising");
    }

    public boolean isWaterLevelUnchanged() {
        return waterLevelStatus != null && waterLevelStatus.toLowerCase().contains("unchanged");
    }

    public boolean isIceAffected() {
        return waterLevelStatus != null && waterLevelStatus.toLowerCase().contains("ice affected");
    }

    public String getName() {
        return name;
    }

    public int getFloodWarning() {
        return floodWarning;
    }

    public int getIceAdvisory() {
        return iceAdvisory;
    }

    public int getIceJamWatch() {
        return iceJamWatch;
    }

    public int getIceJamWarning() {
        return iceJamWarning;
    }

    /**
     * Picks the first count above zero in a fixed priority: flood warning, flood watch, high
     * streamflow advisory, ice advisory, ice jam warning, ice jam watch, otherwise ADVISORY_ENDED.
     * With floodWatch 1 and highStreamAdvisory 3 the result is FLOOD_WATCH; zero or negative
     * counts count as absent. The result is cached, and a level set through setAdvisoryLevel is
     * returned as is.
     */
    public AdvisoryLevel getAdvisoryLevel() {
        if (advisoryLevel == null){
            if (floodWarning > 0){
                advisoryLevel = AdvisoryLevel.FLOOD_WARNING;
            }
            else if (floodWatch > 0){
                advisoryLevel = AdvisoryLevel.FLOOD_WATCH;
            }
            else if (highStreamAdvisory > 0){
                advisoryLevel = AdvisoryLevel.HIGH_STREAMFLOW_ADVISORY;
            }
            else if (iceAdvisory > 0){
                advisoryLevel = AdvisoryLevel.ICE_ADVISORY;
            }
            else if (iceJamWarning > 0){
                advisoryLevel = AdvisoryLevel.ICE_JAM_WARNING;
            }
            else if (iceJamWatch > 0){
                advisoryLevel = AdvisoryLevel.ICE_JAM_WATCH;
            }
            else {
                advisoryLevel = AdvisoryLevel.ADVISORY_ENDED;
            }
        }
        return advisoryLevel;
    }

    public void setAdvisoryLevel(AdvisoryLevel advisoryLevel) {
        this.advisoryLevel = advisoryLevel;
    }

    public void setName(String name){
        this.name = name;
    }

    /**
     * Sorts a copy and returns it, leaving the caller's list in its order; the sort is stable, so
     * ties keep their input order.
     */
    public static List<StreamStatus> sort(List<StreamStatus> streams, Comparator<StreamStatus> comparator) {
        List<StreamStatus> sortedList = new ArrayList<>(streams);
        Collections.sort(sortedList, comparator);
        return sortedList;
    }

    /**
     * Both comparators are handed to CompoundComparator and the copy is sorted with the result;
     * the input list is not changed.
     */
    public static List<StreamStatus> sort(List<StreamStatus> streams, Comparator<StreamStatus> comparatorPrimary, Comparator<StreamStatus> comparatorSecondary) {
        List<StreamStatus> sortedList = new ArrayList<>(streams);
        Collections.sort(sortedList, new CompoundComparator<StreamStatus>(comparatorPrimary, comparatorSecondary));
        return sortedList;
    }

    public int getAlertId() {
        return alertId;
    }

    public void setAlertId(int alertId) {
        this.alertId = alertId;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }
}

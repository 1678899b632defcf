/*
 * Gson model for a station listed in an exception report, plus static helpers for a colon-joined
 * key of station type, data type and station number. createKey builds the key and the extract
 * methods split it back apart; createResourcePrefix turns it into an underscore form.
 * NAME_COMPARATOR and createStationNameFilter sort and search lists of these by station name.
 */
package ca.ab.gov.abrivers.model;

import ca.ab.gov.abrivers.utils.ObjectFilter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class StationException {

    public static final String LOW_FLOW_DATA_TYPE = "watershortage";

    @Expose
    @SerializedName("station_name")
    private String stationName;

    @Expose
    @SerializedName("station_number")
    private String stationNumber;

    @Expose
    @SerializedName("legend")
    private StationExceptionLegend legend = null;

    public String getStationNumber() {
        return stationNumber;
    }

    public String getStationName() {
        return stationName;
    }

    public StationExceptionLegend getLegend() {
        return legend;
    }

    /**
     * Example: createKey("lake", "watershortage", "123") gives "lake:watershortage:123"; a part
     * that itself contains a colon shifts the positions the extract methods read.
     */
    public static String createKey(String stationType, String dataType, String stationNumber) {
        return stationType + ":" + dataType + ":" + stationNumber;
    }

    /**
     * Example: "lake:watershortage:123" becomes "lake_watershortage_123"; the key needs at least
     * three colon-separated parts or the array index fails, and parts past the third are dropped.
     */
    public static String createResourcePrefix(String key) {
        String[] splitKey = key.split("\\:");

        return String.format("%s_%s_%s", splitKey[0], splitKey[1], splitKey[2]);
    }

    public static String extractStationType(String key) {
        return key.split(":")[0];
    }

    public static String extractDataType(String key) {
        return key.split(":")[1];
    }

    public static String extractStationNumber(String key) {
        return key.split(":")[2];
    }

    /**
     * Orders by station name; a null element sorts before any non-null one, and two nulls compare
     * equal.
     */
    public static final Comparator<StationException> NAME_COMPARATOR = new Comparator<StationException>() {

        @Override
        public int compare(StationException lhs, StationException rhs) {
            if (lhs == null || rhs == null) {
                if (lhs != null) {
                    return 1;
                } else if (rhs != null) {
                    return -1;
                }

                return 0;
            }

            return lhs.getStationName().compareTo(rhs.getStationName());
        }
    };

    /**
     * Matches on any case-insensitive substring of the station name; a null search rejects every
     * station, while an empty one accepts them all.
     */
    public static ObjectFilter<StationException> createStationNameFilter(final String searchText) {
        return new ObjectFilter<StationException>() {

            @Override
            public boolean accept(StationException station) {
                if (searchText == null) {
                    return false;
                }
                return station.getStationName().toLowerCase().contains(searchText.toLowerCase());
            }
        };
    }
}

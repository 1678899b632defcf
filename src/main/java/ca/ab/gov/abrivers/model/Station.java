/*
 * Gson-mapped hydrometric station with identity, location, status, precipitation totals,
 * thresholds and sources, plus helpers built around one string key. getKey joins station type,
 * data type and number with colons, swapping in WS for low flow stations. equals and hashCode both
 * use that key, and the static prefix, extract and filter methods take it apart again. Basin and
 * StationQualifier carry no Gson annotations; each is built on first request and cached.
 */
package ca.ab.gov.abrivers.model;

import ca.ab.gov.abrivers.utils.Log;
import ca.ab.gov.abrivers.utils.ObjectFilter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class Station {

    public static final String LOW_FLOW_DATA_TYPE = "watershortage";

    /**
     * A null station sorts first. Otherwise names are compared with String.compareTo, which is
     * case sensitive, so "Zeta" sorts before "alpha". Station names must not be null.
     */
    public static final Comparator<Station> NAME_COMPARATOR = new Comparator<Station>() {
        @Override
        public int compare(Station station1, Station station2) {
            if (station1 == null || station2 == null) {
                return station1 == null ? -1 : 1;
            }
            return station1.getStationName().compareTo(station2.getStationName());
        }

    };

    /**
     * status and statusSec are public and non-final, so callers may change them directly;
     * getStatus and getStatusSec read these same fields.
     */
    @SerializedName("parameter_data_status")
    @Expose
    public String status;

    @SerializedName("parameter_data_status_sec")
    @Expose
    public String statusSec;
    @SerializedName("WMOReports")
    @Expose
    private boolean hasWaterManagementReports;
    @SerializedName("station_number")
    @Expose
    private String stationNumber;
    @SerializedName("station_type")
    @Expose
    private String stationType;
    @SerializedName("data_type")
    @Expose
    private String dataType;
    @SerializedName("parameter_data_status_time")
    @Expose
    private Date statusTimestamp;
    @SerializedName("station_name")
    @Expose
    private String stationName;
    @SerializedName("sources")
    @Expose
    private List<StationSource> sources;
    @Expose
    @SerializedName("ptValueLast12h")
    private String ptValueLast12h;
    @Expose
    @SerializedName("ptValueLast24h")
    private String ptValueLast24h;
    @Expose
    @SerializedName("ptValueLast48h")
    private String ptValueLast48h;
    @Expose
    @SerializedName("ptValueLast6h")
    private String ptValueLast6h;
    @SerializedName("station_latitude")
    @Expose
    private Double stationLatitude;
    @SerializedName("station_longitude")
    @Expose
    private Double stationLongitude;
    @Expose
    @SerializedName("basin_number")
    private String basinNumber;
    @Expose
    @SerializedName("catchment_number")
    private String catchmentNumber;
    @Expose
    @SerializedName("thresholds")
    private List<StationThreshold> thresholds;
    private Basin basin;
    private StationQualifier stationQualifier;
    /**
     * Low flow feeds supply ts_last_timestamp, and getStatusTimestamp falls back to it when
     * parameter_data_status_time is absent.
     */
    @Expose
    @SerializedName("ts_last_timestamp")
    private Date statusTimestampForLowFlow;

    public String getStationNumber() {
        return stationNumber;
    }

    public String getStationName() {
        return stationName;
    }

    public Double getStationLatitude() {
        return stationLatitude;
    }

    public Double getStationLongitude() {
        return stationLongitude;
    }

    public String getBasinNumber() {
        return basinNumber;
    }

    public String getCatchmentNumber() {
        return catchmentNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusSec() {
        return statusSec;
    }

    public Date getStatusTimestamp() {
        return (statusTimestamp == null) ? statusTimestampForLowFlow : statusTimestamp;
    }

    public boolean hasWaterManagementReports() {
        return hasWaterManagementReports;
    }

    /**
     * Looked up once from basinNumber and cached. If the lookup returns null, the next call
     * repeats it.
     */
    public Basin getBasin() {
        if (basin == null) {
            basin = Basin.getBasin(basinNumber);
        }
        return basin;
    }

    public String getDataType() {
        return dataType;
    }

    public String getStationType() {
        return stationType;
    }

    public List<StationThreshold> getThresholds() {
        return thresholds;
    }

    public List<StationSource> getSources() {
        return sources;
    }

    /**
     * All four precipitation getters parse their text on each call through parseStringToFloat. For
     * example, "1.5" gives 1.5f, while null or "n/a" gives 0.0f, and "n/a" is also logged.
     */
    public float getPtValueLast6h() {
        return parseStringToFloat(this.ptValueLast6h);
    }

    public float getPtValueLast12h() {
        return parseStringToFloat(this.ptValueLast12h);
    }

    public float getPtValueLast24h() {
        return parseStringToFloat(this.ptValueLast24h);
    }

    public float getPtValueLast48h() {
        return parseStringToFloat(this.ptValueLast48h);
    }

    /**
     * Missing or unparseable text gives 0.0f, so a real zero cannot be told apart from bad data.
     */
    private float parseStringToFloat(String str) {
        if (str == null) {
            return 0.0f;
        }
        try {
            return Float.valueOf(str);
        } catch (NumberFormatException e) {
            Log.e("StationLoad", e.getMessage());
            Log.e("StationLoad", "Defaulting value to 0.0f");
            return 0.0f;
        }
    }

    /**
     * Determines if the station has thresholds.
     *
     * @return <code>true</code> if the station has a threshold whose
     * {@link StationThreshold#getStatus()} is "close" or "below"
     * <br><code>false</code> if no such threshold exists
     */
    public boolean hasThresholds() {
        if (this.thresholds != null) {
            for (StationThreshold threshold : this.thresholds) {
                // Each threshold status must be non-null. Statuses are matched case sensitively,
                // and the first close or below returns at once.
                if (threshold.getStatus().equals("close") || threshold.getStatus().equals("below")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the data status of the first source marked "compare". When sources are null or
     * empty, or none match, it returns an empty string. getToCompare must be non-null for every
     * source checked.
     */
    public String getCompareDataStatus() {
        if (this.sources != null && this.sources.size() != 0) {
            for (StationSource source : this.sources) {
                if (source.getToCompare().equals("compare")) {
                    return source.getDataStatus();
                }
            }
        }
        return "";
    }

    public StationQualifier getStationQualifier() {
        if (stationQualifier == null) {
            stationQualifier = new StationQualifier(stationType, dataType);
        }
        return stationQualifier;
    }

    public String getKey() {
        String realStationType = stationType;
        String realDataType = dataType;

        if (this.isLowFlow()) {
            // Low flow stations are keyed as WS:<station type>:<station number>
            realStationType = "WS";
            // For example, station type "RIVER", number "05AA001" and data type watershortage give
            // "WS:RIVER:05AA001".
            realDataType = stationType;
        }
        return createKey(realStationType, realDataType, stationNumber);
    }

    public boolean isLowFlow() {
        return LOW_FLOW_DATA_TYPE.equals(dataType);
    }


    // Keys have the format <station type>:<data type>:<station number>.
    public static String createKey(String stnType, String dataType, String stnNum) {
        // StringBuilder rejects a null initial string, so stnType must be non-null. A null
        // dataType or stnNum is appended as the text "null".
        return new StringBuilder(stnType).append(":").append(dataType).append(":").append(stnNum).toString();
    }

    /**
     * Splits on colons and joins the first three parts with underscores, so "WS:RIVER:05AA001"
     * gives "WS_RIVER_05AA001". A key with fewer than three parts throws
     * ArrayIndexOutOfBoundsException, and any parts after the third are dropped.
     */
    public static String createResourcePrefix(String key) {
        String splitKey[] = key.split("\\:");
        return String.format("%s_%s_%s", splitKey[0], splitKey[1], splitKey[2]);
    }

    public String getResourcePrefix() {
        return createResourcePrefix(getKey());
    }

    /**
     * Each extract method splits on colons and takes one position, so it expects the three-part
     * key that createKey builds. A key with too few parts throws ArrayIndexOutOfBoundsException.
     */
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
     * Kept in step with equals: both rely on getKey, so two stations with the same type, data type
     * and number are equal however their other fields differ.
     */
    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Station)) {
            return false;
        }

        Station otherStation = (Station) obj;
        return otherStation.getKey().equals(getKey());
    }

    /**
     * Accepts a station when its key is in stationKeys. The set is captured rather than copied, so
     * later changes to it change what the filter accepts.
     */
    public static ObjectFilter<Station> createStationKeyFilter(final Set<String> stationKeys) {
        return new ObjectFilter<Station>() {
            @Override
            public boolean accept(Station station) {
                return stationKeys.contains(station.getKey());
            }
        };
    }

    /**
     * Case-insensitive substring match on the station name, lowercased in the default locale. A
     * null searchText rejects every station, and a station with a null name throws.
     */
    public static ObjectFilter<Station> createStationNameFilter(final String searchText) {
        return new ObjectFilter<Station>() {
            @Override
            public boolean accept(Station station) {
                if (searchText == null) {
                    return false;
                }
                return station.getStationName().toLowerCase().contains(searchText.toLowerCase());
            }
        };
    }

}

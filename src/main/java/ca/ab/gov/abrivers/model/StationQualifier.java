/*
 * Pairs a station type with a data type and classifies stations from those two codes. The named
 * constants are ready-made pairs, and the four filters ask a station's qualifier the matching
 * question, so StationList.include and exclude can select stations by kind. Data type decides snow
 * pillow, water level, flow and low flow, precipitation is whatever is none of these, and station
 * type decides lake, river or meteorological.
 */
package ca.ab.gov.abrivers.model;

import ca.ab.gov.abrivers.utils.ObjectFilter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Class to describe the subject attributes of a station.
 */
public class StationQualifier {

    /**
     * Arguments are station type first, then data type, as in the constructor.
     */
    public static final StationQualifier SNOW_PILLOW_SW = new StationQualifier("M", "SW");
    public static final StationQualifier PRECIPITATION_PC = new StationQualifier("M", "PC");
    public static final StationQualifier PRECIPITATION_PC2 = new StationQualifier("M", "PC2");
    public static final StationQualifier PRECIPITATION_PR01HR = new StationQualifier("M", "PR-01-HR");
    public static final StationQualifier PRECIPITATION_PR15 = new StationQualifier("M", "PR15");
    public static final StationQualifier WATER_LEVEL_HG_LAKE = new StationQualifier("L", "HG");
    public static final StationQualifier WATER_LEVEL_HG_RIVER = new StationQualifier("R", "HG");
    public static final StationQualifier FLOW_DATA_Q_LAKE = new StationQualifier("L", "Q");
    public static final StationQualifier FLOW_DATA_Q_RIVER = new StationQualifier("R", "Q");

    /**
     * Each filter rejects a null station but expects a non-null qualifier on any station it is
     * given.
     */
    public static final ObjectFilter<Station> SNOW_PILLOW_FILTER = new ObjectFilter<Station>() {
        @Override
        public boolean accept(Station item) {
            return item != null && item.getStationQualifier().isSnowPillow();
        };
    };

    public static final ObjectFilter<Station> PRECIPITATION_FILTER = new ObjectFilter<Station>() {
        @Override
        public boolean accept(Station item) {
            return item != null && item.getStationQualifier().isPrecipitation();
        };
    };

    public static final ObjectFilter<Station> WATER_LEVEL_OR_FLOW_FILTER = new ObjectFilter<Station>() {
        @Override
        public boolean accept(Station item) {
            return item != null && (
                    item.getStationQualifier().isWaterLevel() ||
                    item.getStationQualifier().isFlow());
        };
    };

    public static final ObjectFilter<Station> LOW_FLOW_FILTER = new ObjectFilter<Station>() {
        @Override
        public boolean accept(Station item) {
            return item != null && item.getStationQualifier().isLowFlow();
        };
    };

    /*
     * DataType is the piece of data being sensed.
     */
    @Expose
    @SerializedName("data_type")
    private String dataType;

    /*
     * StationType is the classification category for the station.
     */
    @Expose
    @SerializedName("station_type")
    private String stationType;

    public StationQualifier(String stationType, String dataType) {
        this.dataType = dataType;
        this.stationType = stationType;
    }

    public String getDataType(){
        return dataType;
    }

    public String getStationType() {
        return stationType;
    }

    /**
     * Two qualifiers are equal when both codes match, with null matching only null; the exact
     * class check means a subclass instance is never equal to a base instance.
     */
    @Override
    public boolean equals(Object object){
        if (this == object)
            return true;

        if (object == null)
            return false;

        if (getClass() != object.getClass())
            return false;

        StationQualifier otherQualifier = (StationQualifier) object;
        if (dataType != null? !dataType.equals(otherQualifier.dataType) : otherQualifier.dataType != null)
            return false;

        if (stationType != null? !stationType.equals(otherQualifier.stationType):otherQualifier.stationType != null)
            return false;

        return true;
    }

    @Override
    public int hashCode(){
        // Combines the same two fields as equals, treating null as 0, so equal qualifiers always
        // hash alike.
        int result = dataType != null ? dataType.hashCode() : 0;
        result = 31 * result + (stationType != null ? stationType.hashCode() : 0);
        return result;
    }

    public boolean isSnowPillow() {
        return "SW".equals(dataType);
    }

    public boolean isLowFlow() {
        return "watershortage".equals(dataType);
    }

    /**
     * Catch-all: any data type other than SW, HG, Q and watershortage, including null or an
     * unknown code, counts as precipitation; PC, PC2, PR15 and PR-01-HR all do.
     */
    public boolean isPrecipitation() {
        return !isSnowPillow() && !isWaterLevel() && !isFlow() && !isLowFlow();
    }

    public boolean isWaterLevel() {
        return "HG".equals(dataType);
    }

    public boolean isFlow() {
        return "Q".equals(dataType);
    }

    /**
     * Low-flow entries are excluded, so an L station with data type watershortage is neither a
     * lake nor a river station.
     */
    public boolean isLakeStation() {
        return "L".equals(stationType) && !isLowFlow();
    }

    public boolean isRiverStation() {
        return "R".equals(stationType) && !isLowFlow();
    }

    /**
     * Unlike the lake and river checks, this does not exclude low-flow data types.
     */
    public boolean isMeteorologicalStation() {
        return "M".equals(stationType);
    }
}

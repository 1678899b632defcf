/*
 * A batch of water shortage stations and the batch timestamp, as read by Gson. Two linear lookups
 * run over the station list.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LowFlowStations {
    @Expose
    @SerializedName("WISKI_water_shortage_batch_timestamp")
    private Date timestamp;
    @Expose
    @SerializedName("WISKI_water_shortage_stations")
    private List<Station> stations;

    public Date getTimestamp() {
        return timestamp;
    }

    public List<Station> getStations() {
        return stations;
    }


    /**
     * Returns the first station whose number equals stationNumber. It returns null when the list
     * or the argument is null or nothing matches, and any later duplicate is never reached.
     */
    public Station getStation(String stationNumber) {
        if (stations == null) {
            return null;
        }
        if (stationNumber == null) {
            return null;
        }
        for (Station station : stations) {
            if (stationNumber.equals(station.getStationNumber())) {
                return station;
            }
        }
        return null;
    }

    /**
     * Unlike getStation, this returns null for a missing list or a null basin but an empty list
     * when nothing matches, so callers must handle both. Matches keep the order of the source
     * list.
     */
    public List<Station> getStationsForBasin(String basinNumber) {
        if (stations == null) {
            return null;
        }
        if (basinNumber == null) {
            return null;
        }
        List<Station> stationsForBasin = new ArrayList<>();

        for (Station station : stations) {
            if (basinNumber.equals(station.getBasinNumber())) {
                stationsForBasin.add(station);
            }
        }
        return stationsForBasin;
    }
}

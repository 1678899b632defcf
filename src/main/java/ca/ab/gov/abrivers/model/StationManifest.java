/*
 * Gson model of the station manifest: a batch timestamp, the list of stations and a list of
 * station exceptions, with linear lookups over the two lists. getStation and getException return
 * null alike for an absent list, a null key or no match.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Model class to represent the contents of the station manifest.
 */
public class StationManifest {

    @Expose
    @SerializedName("WISKI_ABRivers_batch_timestamp")
    private Date timestamp;

    @Expose
    @SerializedName("WISKI_graph_legend_stations")
    private List<StationException> exceptions;

    @Expose
    @SerializedName("WISKI_ABRivers_station_parameters")
    private List<Station> stations;

    public Date getTimestamp() {
        return timestamp;
    }

    public List<Station> getStations() {
        return stations;
    }

    public List<StationException> getExceptions() {
        return exceptions;
    }

    public Station getStation(String stationNumber){
        if (stations == null)
            return null;

        if (stationNumber == null)
            return null;

        // Returns the first station whose number matches; the argument is the receiver of equals,
        // so stations with a null number are skipped rather than failing.
        for(Station station : stations){
            if (stationNumber.equals(station.getStationNumber()))
                return station;
        }

        return null;
    }

    public StationException getException(String stationNumber){
        if (exceptions == null)
            return null;

        if (stationNumber == null)
            return null;

        for(StationException stationException : exceptions){
            if (stationNumber.equals(stationException.getStationNumber()))
                return stationException;
        }

        return null;
    }

    /**
     * Null stations or a null basin give null, but no match gives an empty list. Callers must
     * handle both.
     */
    public List<Station> getStationsForBasin(String basinNumber) {
        if (stations == null)
            return null;

        if (basinNumber == null)
            return null;

        List<Station> stationsForBasin = new ArrayList<Station>();
        for(Station station : stations){
            if (basinNumber.equals(station.getBasinNumber()))
                stationsForBasin.add(station);
        }

        return stationsForBasin;
    }
}

/*
 * Loads a station's time-series data as StationData through ResourceLoader, using a key that the
 * Station extract helpers split into service arguments. Responses are decoded from JSON. The
 * InputStream overload unwraps a top-level array before the base parser runs, and the Response
 * overload rebuilds unit symbols and column names from the metadata list. Load outcomes are posted
 * as events, and the latest non-fetch success or error is kept for the @Produce methods so
 * subscribers get it when they register.
 */
package ca.ab.gov.abrivers.service;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.model.Station;
import ca.ab.gov.abrivers.model.StationData;

import com.squareup.otto.Produce;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

public class StationDataLoader extends ResourceLoader<StationData> {
    public static final String TAG = StationDataLoader.class.getSimpleName();
    public static final String TYPE = "Station Data";

    private ResourceLoaded resourceLoaded;
    private ResourceLoadError resourceLoadError;

    @Override
    protected void injectDependencies() {
        BasinsApp.getAppComponent().inject(this);
    }

    @Override
    void resourceLoading(Resource<StationData> resource) {
        post(new ResourceLoading().withResource(resource));
    }

    @Override
    void resourceLoaded(Resource<StationData> resource) {
        // Only non-fetch results are kept for the producers, and a kept success clears the stored
        // error.
        ResourceLoaded event = post(new ResourceLoaded().withResource(resource));
        if (!resource.isFetch()) {
            resourceLoaded = event;
            resourceLoadError = null;
        }
    }

    @Override
    void resourceLoadError(Resource<StationData> resource) {
        ResourceLoadError event = post(new ResourceLoadError().withResource(resource));
        if (!resource.isFetch()) {
            resourceLoadError = event;
        }
    }

    @Produce
    public ResourceLoaded produceResourceLoaded() {
        return resourceLoaded;
    }

    @Produce
    public ResourceLoadError produceResourceLoadError() {
        return resourceLoadError;
    }

    @Override
    public Response getFromNetwork(String key) {
        return basinsService.getStationDataFromNetwork(Station.extractStationType(key),
                                           Station.extractDataType(key),
                                           Station.extractStationNumber(key));
    }

    @Override
    public Response getFromCache(String key) {
        return basinsService.getStationDataFromCache(Station.extractStationType(key),
                                         Station.extractDataType(key),
                                         Station.extractStationNumber(key));
    }

    @Override
    public Response getFromCacheIfFresh(String key) {
        return basinsService.getStationDataFromCacheIfFresh(Station.extractStationType(key),
                                    Station.extractDataType(key),
                                    Station.extractStationNumber(key));
    }

    @Override
    public StationData fromStream(String key, Response response) {
        return fromJsonStream(key, response, StationData.class);
    }

    @Override
    public StationData fromJsonStream(String key, InputStream inputStream, Class<StationData> clazz) {

        try {

            // Reads the whole body into one string; readLine drops the line breaks, which JSON
            // doesn't need between tokens.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder json = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null) {
                json.append(line);
            }

            String jsonStr = json.toString().trim();

            // When the body starts with '[', the first and last characters are stripped. For
            // example, [{"a":1}] becomes {"a":1}, so a one-element array parses as a single
            // StationData. An empty body makes charAt(0) throw, and the catch wraps that in a
            // RuntimeException.
            if (jsonStr.charAt(0) == '[') {
                jsonStr = jsonStr.substring(1, jsonStr.length() - 1);
            }

            // The consumed stream is replaced with the unwrapped bytes before the base class
            // parses it.
            inputStream = new ByteArrayInputStream(jsonStr.getBytes());
            return super.fromJsonStream(key, inputStream, StationData.class);
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    StationData fromJsonStream(String key, Response response, Class<StationData> clazz) {

        final StationData stationData = super.fromJsonStream(key, response, StationData.class);

        // The list from getUnitSymbols is cleared and refilled in place, then set back on the
        // data.
        final List<String> unitSymbols = stationData.getUnitSymbols();
        final List<String> columnNames = new ArrayList<>();

        // Without metadata, the parsed unit symbols stay as they are and no column array is set.
        if (stationData.getMetaData() != null && !stationData.getMetaData().isEmpty()) {

            unitSymbols.clear();
            // Index 0 is the timestamp column, so data column n sits at index n while its unit
            // sits at n - 1.
            columnNames.add(0, "Timestamp");

            for(int i = 0; i < stationData.getMetaData().size(); i++) {
                Map<String,String> meta = stationData.getMetaData().get(i);
                int seqNum = toInteger(meta.get("ts_data_sequence"));
                // Entries with a missing or non-numeric sequence are skipped.
                if (seqNum != -1) {
                    // Both adds insert at an index, so each sequence number must be at most one
                    // past the current size. Sequences 1 then 2 give units [u1, u2] and columns
                    // [Timestamp, l1, l2]. If 2 arrives before 1, the insert throws
                    // IndexOutOfBoundsException.
                    unitSymbols.add(seqNum - 1, meta.get("ts_units"));
                    columnNames.add(seqNum, meta.get("ts_label"));
                }
            }

            stationData.setUnitSymbols(unitSymbols);
            stationData.setColumnArray(columnNames);
        }
        return stationData;
    }

    /**
     * Returns -1 for a null or non-numeric value, since Integer.parseInt throws
     * NumberFormatException for both.
     */
    private int toInteger(String value) {
        try {
            return Integer.parseInt(value);
        }
        catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public String getType() {
        return TYPE;
    }

    public static class ResourceLoading extends ResourceEvent<StationData> {}
    public static class ResourceLoaded extends ResourceEvent<StationData> {}
    public static class ResourceLoadError extends ResourceEvent<StationData> {}
}

/*
 * Loads the list of low-flow stations under a single KEY, posts loading, loaded and error events,
 * and stores non-fetch results for the two Otto producers. It overrides the inherited JSON parsing
 * so that every parsed station gets default status fields. Any station missing a required
 * identifier, type, basin or coordinate is dropped before the list reaches subscribers. fromStream
 * reaches that override through ordinary virtual dispatch.
 */
package ca.ab.gov.abrivers.service;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.model.LowFlowStations;
import ca.ab.gov.abrivers.model.Station;
import ca.ab.gov.abrivers.utils.Log;

import com.squareup.otto.Produce;

import java.util.Iterator;

import retrofit.client.Response;

@SuppressWarnings("unused")
public class LowFlowStationsLoader extends ResourceLoader<LowFlowStations> {

    public static final String TAG = LowFlowStationsLoader.class.getSimpleName();
    public final static String KEY = "LOW_FLOW_STATIONS";
    public final static String TYPE = "Low Flow";
    private ResourceLoaded resourceLoaded;
    private ResourceLoadError resourceLoadError;

    @Override
    protected void injectDependencies() {
        BasinsApp.getAppComponent().inject(this);
    }

    public static class ResourceLoading extends ResourceEvent<LowFlowStations> {}

    public static class ResourceLoaded extends ResourceEvent<LowFlowStations> {}

    public static class ResourceLoadError extends ResourceEvent<LowFlowStations> {}


    public void fetch() {
        fetch(KEY);
    }


    public void sync() {
        sync(KEY);
    }

    /**
     * Find if we are loading
     */
    public boolean isLoading() {
        return isLoading(KEY);
    }


    @Override
    void resourceLoading(final Resource<LowFlowStations> resource) {
        post(new ResourceLoading().withResource(resource));
    }

    @Override
    void resourceLoaded(final Resource<LowFlowStations> resource) {
        final ResourceLoaded loaded = post(new ResourceLoaded().withResource(resource));
        // The event is kept only for non-fetch loads. Clearing resourceLoadError prevents a stale
        // failure from being replayed after this success.
        if (!resource.isFetch()) {
            resourceLoaded = loaded;
            resourceLoadError = null;
        }
    }

    @Override
    void resourceLoadError(final Resource<LowFlowStations> resource) {
        final ResourceLoadError error = post(new ResourceLoadError().withResource(resource));
        // An error does not clear resourceLoaded, so both producers may hold events at once.
        if (!resource.isFetch()) {
            resourceLoadError = error;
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


    /**
     * The key argument is ignored; this loader has only KEY.
     */
    @Override
    public Response getFromNetwork(final String key) {
        return basinsService.getLowFlowStationsFromNetwork();
    }

    @Override
    public Response getFromCache(final String key) {
        return basinsService.getLowFlowStationsFromCache();
    }

    @Override
    public Response getFromCacheIfFresh(final String key) {
        return basinsService.getLowFlowStationsFromCacheIfFresh();
    }

    /**
     * fromJsonStream resolves to the override below, so the defaults and filtering apply to every
     * parse.
     */
    @Override
    public LowFlowStations fromStream(final String key, final Response response) {
        return fromJsonStream(key, response, LowFlowStations.class);
    }

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * The clazz argument is not read; the superclass is always called with LowFlowStations.class.
     */
    @Override
    public LowFlowStations fromJsonStream(final String key, final Response response, final Class<LowFlowStations> clazz) {

        /**
         * Set the default values, and remove as needed
         */
        final LowFlowStations stations = super.fromJsonStream(key, response, LowFlowStations.class);
        // An explicit Iterator is used because removing from the list inside a for-each loop would
        // throw ConcurrentModificationException, while iterator.remove drops the current element
        // without error.
        final Iterator<Station> stationIterator = stations.getStations().iterator();
        while (stationIterator.hasNext()) {
            final Station station = stationIterator.next();

            /**
             * Set the defaults for the low flow stations
             */
            station.status = "normal";
            // The defaults are written before the completeness check, so they are also set on
            // stations that are then removed, and any status parsed from the JSON is overwritten.
            station.statusSec = "";

            /**
             * Remove any incomplete station info
             */
            if (station.getStationNumber() == null ||
                    station.getDataType() == null ||
                    station.getStationType() == null ||
                    station.getBasinNumber() == null ||
                    station.getStationLatitude() == null ||
                    station.getStationLongitude() == null) {
                // For example, a station whose latitude is null is logged with its basin number,
                // station number and name, then dropped. The name may print as null because it is
                // not among the required fields.
                Log.d(TAG, String.format("removing %s - %s - %s", station.getBasinNumber(), station.getStationNumber(), station.getStationName()));
                stationIterator.remove();
            }
        }
        // Returns the same object the superclass parsed, now holding only complete stations.
        return stations;
    }

}

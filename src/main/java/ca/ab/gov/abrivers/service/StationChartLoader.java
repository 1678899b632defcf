/*
 * Loads station chart images as Bitmaps through the ResourceLoader flow and reports progress as
 * events on the bus. Callers pass a station key and a weekly flag, and createKey joins them into
 * one string key. The base class's isLoading, fetch and sync use that key, and the three get
 * methods later split it back into the service's arguments. Outcomes come back through
 * resourceLoading, resourceLoaded and resourceLoadError, which post events and keep the latest
 * non-fetch result for the @Produce methods.
 */
package ca.ab.gov.abrivers.service;

import android.graphics.Bitmap;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.model.Station;

import com.squareup.otto.Produce;

import retrofit.client.Response;

public class StationChartLoader extends ResourceLoader<Bitmap> {
    public static final String TAG = StationChartLoader.class.getSimpleName();
    public static final String TYPE = "Station Chart";

    private ResourceLoaded resourceLoaded;
    private ResourceLoadError resourceLoadError;

    @Override
    protected void injectDependencies() {
        BasinsApp.getAppComponent().inject(this);
    }

    public boolean isLoading(String stationKey, boolean weekly) {
        return isLoading(createKey(stationKey,weekly));
    }

    public void fetch(String stationKey,boolean weekly) {

        fetch(createKey(stationKey,weekly));
    }

    public void sync(String stationKey, boolean weekly) {
        sync(createKey(stationKey, weekly));
    }

    /**
     * Builds the one key used by isLoading, fetch and sync. For example, station key "X" with
     * weekly true gives "X:weekly", and with weekly false gives "X:yearly"; extractChartType later
     * reads the suffix back.
     */
    public String createKey(String stationKey, boolean weekly) {
        return weekly ? stationKey + ":weekly" : stationKey + ":yearly" ;
    }

    @Override
    void resourceLoading(Resource<Bitmap> resource) {
        post(new ResourceLoading().withResource(resource));
    }

    @Override
    void resourceLoaded(Resource<Bitmap> resource) {
        // post returns the event it sent, so the event can be kept. Fetch results are posted but
        // not kept, and a non-fetch success also drops any stored error so producers don't replay
        // a stale failure.
        ResourceLoaded event = post(new ResourceLoaded().withResource(resource));
        if (!resource.isFetch()) {
            resourceLoaded = event;
            resourceLoadError = null;
        }
    }

    @Override
    void resourceLoadError(Resource<Bitmap> resource) {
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

    /**
     * Maps the key suffix to the service's chart period: "X:weekly" gives "week", and any other
     * ending, including ":yearly", gives "year".
     */
    private String extractChartType(String key) {
        return key.endsWith("weekly") ? "week" : "year";
    }

    @Override
    public Response getFromNetwork(String key) {
        // All three sources take the same four arguments split out of the key, so the key built by
        // createKey must match what Station's extract helpers expect.
        return basinsService.getStationChartFromNetwork(Station.extractStationType(key),
                                                        Station.extractDataType(key),
                                                        Station.extractStationNumber(key),
                                                        extractChartType(key));
    }

    @Override
    public Response getFromCache(String key) {
        return basinsService.getStationChartFromCache(Station.extractStationType(key),
                                                      Station.extractDataType(key),
                                                      Station.extractStationNumber(key),
                                                      extractChartType(key));
    }

    @Override
    public Response getFromCacheIfFresh(String key) {
        return basinsService.getStationChartFromCacheIfFresh(Station.extractStationType(key),
                                             Station.extractDataType(key),
                                             Station.extractStationNumber(key),
                                             extractChartType(key));
    }

    @Override
    public Bitmap fromStream(String key, Response response) {
        // An 800 by 500 target is passed with the screen size to calculateInSampleSize, and the
        // resulting sample size goes to fromBitmapStream to decode the chart.
        int maxHeight = 500;
        int maxWidth = 800;

        return fromBitmapStream(key,response,
                                calculateInSampleSize(maxWidth,
                                                      maxHeight,
                                                      BasinsApp.getScreenWidth(),
                                                      BasinsApp.getScreenHeight()));
    }

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * Event types posted on the bus, told apart by class, each carrying the Resource it was built
     * with.
     */
    public static class ResourceLoading extends ResourceEvent<Bitmap> {}
    public static class ResourceLoaded extends ResourceEvent<Bitmap> {}
    public static class ResourceLoadError extends ResourceEvent<Bitmap> {}
}

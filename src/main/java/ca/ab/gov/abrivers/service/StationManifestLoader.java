/*
 * Loads the station manifest, the list of stations, through ResourceLoader under the single fixed
 * key KEY. The no-argument fetch, sync and isLoading therefore need no station arguments, and the
 * get methods ignore the key they receive. Before the parsed manifest is returned, stations
 * missing any of six required fields are removed. Outcomes are posted as events, with the latest
 * non-fetch success or error kept for the @Produce methods.
 */
package ca.ab.gov.abrivers.service;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.model.Station;
import ca.ab.gov.abrivers.model.StationManifest;
import ca.ab.gov.abrivers.utils.Log;

import com.squareup.otto.Produce;

import java.util.Iterator;

import retrofit.client.Response;

public class StationManifestLoader extends ResourceLoader<StationManifest> {
    public static final String TAG = StationManifestLoader.class.getSimpleName();
    public static final String TYPE = "Station Manifest";
    public static final String KEY = "STATION_MANIFEST";

    private ResourceLoaded resourceLoaded;
    private ResourceLoadError resourceLoadError;

    @Override
    protected void injectDependencies() {
        BasinsApp.getAppComponent().inject(this);
    }

    public void fetch() {
        fetch(KEY);
    }

    public void sync() {
        sync(KEY);
    }

    public boolean isLoading() {
        return isLoading(KEY);
    }

    @Override
    void resourceLoading(Resource<StationManifest> resource) {
        post(new ResourceLoading().withResource(resource));
    }

    @Override
    void resourceLoaded(Resource<StationManifest> resource) {
        // Fetch results are only posted. Non-fetch results are also stored, and a stored success
        // clears any stored error.
        ResourceLoaded event = post(new ResourceLoaded().withResource(resource));
        if (!resource.isFetch()) {
            resourceLoaded = event;
            resourceLoadError = null;
        }
    }

    @Override
    void resourceLoadError(Resource<StationManifest> resource) {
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
        // The key is ignored because this loader only ever uses its single fixed KEY.
        return basinsService.getStationManifestFromNetwork();
    }

    @Override
    public Response getFromCache(String key) {
        return basinsService.getStationManifestFromCache();
    }

    @Override
    public Response getFromCacheIfFresh(String key) {
        return basinsService.getStationManifestFromCacheIfFresh();
    }

    @Override
    public StationManifest fromStream(String key, Response response) {
        return fromJsonStream(key, response, StationManifest.class);
    }

    @Override
    public StationManifest fromJsonStream(String key, Response response, Class<StationManifest> clazz) {

        StationManifest manifest = super.fromJsonStream(key, response, StationManifest.class);

        // Removes stations through the iterator so the manifest's list can be changed while it is
        // walked. The list is edited in place, not copied.
        for(Iterator<Station> itr = manifest.getStations().iterator(); itr.hasNext();) {

            Station s = itr.next();

            // A station is dropped if its number, data type, station type, basin number, latitude
            // or longitude is null. The name may be null and is only logged.
            if (s.getStationNumber() == null ||
                s.getDataType() == null ||
                s.getStationType() == null ||
                s.getBasinNumber() == null ||
                s.getStationLatitude() == null ||
                s.getStationLongitude() == null) {

                Log.d(TAG, String.format("removing %s - %s - %s", s.getBasinNumber(), s.getStationNumber(), s.getStationName()));
                itr.remove();
            }
        }

        return manifest;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    public static class ResourceLoading extends ResourceEvent<StationManifest> {}
    public static class ResourceLoaded extends ResourceEvent<StationManifest> {}
    public static class ResourceLoadError extends ResourceEvent<StationManifest> {}
}

/*
 * Loads the station photo manifest under the single fixed key KEY through ResourceLoader, decoding
 * it from JSON with the base class's parser. The no-argument fetch, sync and isLoading wrap the
 * keyed base methods, and the get methods ignore the key. Every load outcome is posted as an event
 * and stored for the @Produce methods.
 */
package ca.ab.gov.abrivers.service;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.model.StationPhotoManifest;

import com.squareup.otto.Produce;

import retrofit.client.Response;

public class StationPhotoManifestLoader extends ResourceLoader<StationPhotoManifest> {
    public static final String TAG = StationPhotoManifestLoader.class.getSimpleName();
    public static final String TYPE = "Station Photos";
    public static final String KEY = "STATION_PHOTOS";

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
    void resourceLoading(Resource<StationPhotoManifest> resource) {
        post(new ResourceLoading().withResource(resource));
    }

    @Override
    void resourceLoaded(Resource<StationPhotoManifest> resource) {
        // Stores every success, whether from a fetch or not, unlike the station loaders, which
        // keep only non-fetch results. A success also clears the stored error so producers don't
        // replay it.
        resourceLoaded = post(new ResourceLoaded().withResource(resource));
        resourceLoadError = null;
    }

    @Override
    void resourceLoadError(Resource<StationPhotoManifest> resource) {
        // Every error is stored as well, and it stays alongside any earlier stored success until a
        // later success clears it.
        resourceLoadError = post(new ResourceLoadError().withResource(resource));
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
        // The key is ignored because there is one photo manifest.
        return basinsService.getStationPhotosFromNetwork();
    }

    @Override
    public Response getFromCache(String key) {
        return basinsService.getStationPhotosFromCache();
    }

    @Override
    public Response getFromCacheIfFresh(String key) {
        return basinsService.getStationPhotosFromCacheIfFresh();
    }

    @Override
    public StationPhotoManifest fromStream(String key, Response response) {
        return fromJsonStream(key, response, StationPhotoManifest.class);
    }

    @Override
    public String getType() {
        return TYPE;
    }

    public static class ResourceLoading extends ResourceEvent<StationPhotoManifest> {}
    public static class ResourceLoaded extends ResourceEvent<StationPhotoManifest> {}
    public static class ResourceLoadError extends ResourceEvent<StationPhotoManifest> {}
}

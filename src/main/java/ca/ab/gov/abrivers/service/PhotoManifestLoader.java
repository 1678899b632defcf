/*
 * Loads the single photo manifest resource through the ResourceLoader base and announces each
 * stage on the bus as a loading, loaded or error event. All work uses the one key PHOTO_MANIFEST,
 * so the key argument of the data methods is ignored. Only results whose isFetch() is false are
 * remembered for the producers, so subscribers that register later get the last such outcome.
 */
package ca.ab.gov.abrivers.service;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.model.PhotoManifest;

import com.squareup.otto.Produce;

import retrofit.client.Response;

public class PhotoManifestLoader extends ResourceLoader<PhotoManifest> {

    public static final String TAG = "PhotoManifestLoader";
    public static final String TYPE = "Photo Manifest";
    public static final String KEY = "PHOTO_MANIFEST";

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
    void resourceLoading(Resource<PhotoManifest> resource) {
        post(new ResourceLoading().withResource(resource));
    }

    @Override
    void resourceLoaded(Resource<PhotoManifest> resource) {
        ResourceLoaded resourceEvent = post(new ResourceLoaded().withResource(resource));
        // Fetch results are posted but not kept for the producers.
        if (!resource.isFetch()) {
            // A success clears any remembered error, so a later subscriber sees only the newer
            // outcome. A failure, by contrast, leaves the last loaded event in place.
            resourceLoaded = resourceEvent;
            resourceLoadError = null;
        }
    }

    @Override
    void resourceLoadError(Resource<PhotoManifest> resource) {
        ResourceLoadError resourceEvent = post(new ResourceLoadError().withResource(resource));
        if (!resource.isFetch()) {
            resourceLoadError = resourceEvent;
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

    public static class ResourceLoading extends ResourceLoader.ResourceEvent<PhotoManifest> {};
    public static class ResourceLoaded extends ResourceLoader.ResourceEvent<PhotoManifest> {};
    public static class ResourceLoadError extends ResourceLoader.ResourceEvent<PhotoManifest> {};

    /**
     * These three methods are the data sources the base loader can draw from: the network, the
     * cache, and the cache only while fresh.
     */
    @Override
    public Response getFromNetwork(String key) {
        return basinsService.getPhotoManifestFromNetwork();
    }

    @Override
    public Response getFromCache(String key) {
        return basinsService.getPhotoManifestFromCache();
    }

    @Override
    public Response getFromCacheIfFresh(String key) {
        return basinsService.getPhotoManifestFromCacheIfFresh();
    }

    /**
     * Parses the response body as JSON into a PhotoManifest.
     */
    @Override
    public PhotoManifest fromStream(String key, Response response) {
        return fromJsonStream(key, response, PhotoManifest.class);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}

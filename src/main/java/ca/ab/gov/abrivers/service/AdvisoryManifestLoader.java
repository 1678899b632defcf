/*
 * Loads the advisory manifest under one fixed key by plugging the BasinsService network, any-cache
 * and fresh-cache reads and JSON parsing into AdvisoryManifest into the generic ResourceLoader.
 * The overridden loading, loaded and error callbacks wrap the resource in this class's own nested
 * event types and post them on the bus. Results of non-fetch loads are also kept in two fields,
 * which the Otto @Produce methods hand to each newly registered subscriber so it sees the latest
 * state at once.
 */
package ca.ab.gov.abrivers.service;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.model.AdvisoryManifest;

import com.squareup.otto.Produce;

import retrofit.client.Response;

public class AdvisoryManifestLoader extends ResourceLoader<AdvisoryManifest> {

    public static final String KEY = "ADVISORY_MANIFEST";
    public static final String TAG = "AdvisoryManifestLoader";
    public static final String TYPE = "Advisory Manifest";

    /**
     * Last loaded event from a non-fetch load; null until one arrives.
     */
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
    void resourceLoading(Resource<AdvisoryManifest> resource) {
        post(new ResourceLoading().withResource(resource));
    }

    @Override
    void resourceLoaded(Resource<AdvisoryManifest> resource) {
        ResourceLoaded event = post(new ResourceLoaded().withResource(resource));
        // Fetch loads are posted but not remembered for producers.
        if (!resource.isFetch()) {
            resourceLoaded = event;
            // A success clears any stored error so new subscribers don't get a stale failure.
            resourceLoadError = null;
        }
    }

    @Override
    void resourceLoadError(Resource<AdvisoryManifest> resource) {
        ResourceLoadError event = post(new ResourceLoadError().withResource(resource));
        // The earlier loaded event is left in place, so both producers may return an event.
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
        return basinsService.getAdvisoryManifestFromNetwork();
    }

    @Override
    public Response getFromCache(String key) {
        return basinsService.getAdvisoryManifestFromCache();
    }

    @Override
    public Response getFromCacheIfFresh(String key) {
        return basinsService.getAdvisoryManifestFromCacheIfFresh();
    }

    @Override
    public AdvisoryManifest fromStream(String key, Response response) {
        return fromJsonStream(key,response, AdvisoryManifest.class);
    }

    public String getKey() {
        return KEY;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    public static class ResourceLoading extends ResourceEvent<AdvisoryManifest> {
    }

    public static class ResourceLoaded extends ResourceEvent<AdvisoryManifest> {
    }

    public static class ResourceLoadError extends ResourceEvent<AdvisoryManifest> {
    }

}

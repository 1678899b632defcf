/*
 * Loads the forecaster manifest under one KEY and reports its progress as loading, loaded and
 * error events posted through the base class. fetch, sync and isLoading all delegate to the
 * inherited keyed versions with KEY. Only non-fetch outcomes are stored, and the two producers
 * hand those stored events to subscribers as they register.
 */
package ca.ab.gov.abrivers.service;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.model.ForecasterManifest;

import com.squareup.otto.Produce;

import retrofit.client.Response;

@SuppressWarnings("unused")
public class ForecasterManifestLoader extends ResourceLoader<ForecasterManifest> {

    public static final String TAG = "ForecasterManifestLoader";
    public final static String KEY = "FORECASTER_MANIFEST";
    public final static String TYPE = "Forecaster Manifest";
    /**
     * Replay state for the producers. Both fields stay null until a non-fetch load reports back.
     */
    private ResourceLoaded resourceLoaded;
    private ResourceLoadError resourceLoadError;

    @Override
    protected void injectDependencies() {
        BasinsApp.getAppComponent().inject(this);
    }

    public static class ResourceLoading extends ResourceEvent<ForecasterManifest> {}

    public static class ResourceLoaded extends ResourceEvent<ForecasterManifest> {}

    public static class ResourceLoadError extends ResourceEvent<ForecasterManifest> {}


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
    void resourceLoading(final Resource<ForecasterManifest> resource) {
        post(new ResourceLoading().withResource(resource));
    }

    @Override
    void resourceLoaded(final Resource<ForecasterManifest> resource) {
        final ResourceLoaded loaded = post(new ResourceLoaded().withResource(resource));
        // The event is kept only when the load is not a fetch. Setting resourceLoadError to null
        // stops the error producer from replaying a failure that this later success replaced.
        if (!resource.isFetch()) {
            resourceLoaded = loaded;
            resourceLoadError = null;
        }
    }

    @Override
    void resourceLoadError(final Resource<ForecasterManifest> resource) {
        final ResourceLoadError error = post(new ResourceLoadError().withResource(resource));
        // An error never clears resourceLoaded, so both producers can return events at the same
        // time.
        if (!resource.isFetch()) {
            resourceLoadError = error;
        }
    }


    /**
     * Otto invokes this for each new ResourceLoaded subscriber; a null field means no event is
     * delivered.
     */
    @Produce
    public ResourceLoaded produceResourceLoaded() {
        return resourceLoaded;
    }


    @Produce
    public ResourceLoadError produceResourceLoadError() {
        return resourceLoadError;
    }

    /**
     * The key argument is not read; KEY is the only key this loader ever passes in.
     */
    @Override
    public Response getFromNetwork(final String key) {
        return basinsService.getForecasterManifestFromNetwork();
    }

    @Override
    public Response getFromCache(final String key) {
        return basinsService.getForecasterManifestFromCache();
    }

    @Override
    public Response getFromCacheIfFresh(final String key) {
        return basinsService.getForecasterManifestFromCacheIfFresh();
    }

    @Override
    public ForecasterManifest fromStream(final String key, final Response response) {
        return fromJsonStream(key, response, ForecasterManifest.class);
    }

    @Override
    public String getType() {
        return TYPE;
    }

}

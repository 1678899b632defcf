/*
 * Loads the disclaimer manifest through the inherited ResourceLoader machinery and posts each
 * stage as one of its own nested event types. fetch and sync both hand the single KEY to the base
 * class, which then calls back into resourceLoading, resourceLoaded and resourceLoadError. Only
 * results that are not fetches are kept, and the Otto producers replay those to subscribers when
 * they register.
 */
package ca.ab.gov.abrivers.service;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.model.DisclaimerManifest;

import com.squareup.otto.Produce;

import retrofit.client.Response;

@SuppressWarnings("unused")
public class DisclaimerManifestLoader extends ResourceLoader<DisclaimerManifest> {

    /**
     * The only key this loader passes on; the three getFrom methods below never read their key
     * argument, so every request reaches the same manifest calls.
     */
    final private static String KEY = "DISCLAIMER_MANIFEST";
    final private static String TYPE = "Disclaimer Manifest";
    /**
     * The last loaded and last error events from non-fetch loads. Both start null and are returned
     * unchanged by the producers.
     */
    private DisclaimerManifestLoader.ResourceLoaded resourceLoaded;
    private DisclaimerManifestLoader.ResourceLoadError resourceLoadError;


    @Override
    protected void injectDependencies() {
        BasinsApp.getAppComponent().inject(this);
    }


    public static class ResourceLoading extends ResourceEvent<DisclaimerManifest> {}

    public static class ResourceLoaded extends ResourceEvent<DisclaimerManifest> {}

    public static class ResourceLoadError extends ResourceEvent<DisclaimerManifest> {}


    public void fetch() {
        fetch(KEY);
    }


    public void sync() {
        sync(KEY);
    }

    @Override
    public void resourceLoading(final Resource<DisclaimerManifest> resource) {
        post(new ResourceLoading().withResource(resource));
    }

    @Override
    public void resourceLoaded(final Resource<DisclaimerManifest> resource) {
        final ResourceLoaded loaded = post(new ResourceLoaded().withResource(resource));
        // Fetch results are posted but not kept. A kept success also clears the stored error, so a
        // subscriber that registers later is not handed an older failure.
        if (!resource.isFetch()) {
            resourceLoaded = loaded;
            resourceLoadError = null;
        }
    }

    @Override
    public void resourceLoadError(final Resource<DisclaimerManifest> resource) {
        final DisclaimerManifestLoader.ResourceLoadError error = post(new DisclaimerManifestLoader.ResourceLoadError().withResource(resource));
        // The stored success is left as it was, so after a success followed by an error both
        // producers return an event.
        if (!resource.isFetch()) {
            resourceLoadError = error;
        }
    }

    /**
     * Otto calls this when a ResourceLoaded subscriber registers; while the field is null, nothing
     * is delivered.
     */
    @Produce
    public ResourceLoaded produceResourceLoaded() {
        return resourceLoaded;
    }

    @Produce
    public DisclaimerManifestLoader.ResourceLoadError produceResourceLoadError() {
        return resourceLoadError;
    }

    @Override
    public Response getFromNetwork(final String key) {
        return basinsService.getDisclaimerManifestFromNetwork();
    }

    @Override
    public Response getFromCache(final String key) {
        return basinsService.getDisclaimerManifestFromCache();
    }

    @Override
    public Response getFromCacheIfFresh(final String key) {
        return basinsService.getDisclaimerManifestFromCacheIfFresh();
    }

    @Override
    public DisclaimerManifest fromStream(final String key, final Response response) {
        return fromJsonStream(key, response, DisclaimerManifest.class);
    }

    @Override
    public String getType() {
        return TYPE;
    }

}

/*
 * Loads the water management reports manifest under one private fixed key, exposed through getKey,
 * and decodes it from JSON via the base class. fetch() starts the load with sync(KEY), the only
 * load entry point this class adds. Outcomes are posted as events, and the latest non-fetch
 * success or error is kept for the @Produce methods so subscribers that register later receive it.
 */
package ca.ab.gov.abrivers.service;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.model.WaterManagementManifest;

import com.squareup.otto.Produce;

import retrofit.client.Response;

public class WaterManagementManifestLoader extends ResourceLoader<WaterManagementManifest> {

    public static final String TAG = "WaterManagementManifestLoader";
    public static final String TYPE = "Water Management Manifest";
    private static final String KEY = "WATER_MANAGEMENT_MANIFEST";

    private ResourceLoaded resourceLoaded;
    private ResourceLoadError resourceLoadError;

    @Override
    protected void injectDependencies() {
        BasinsApp.getAppComponent().inject(this);
    }

    /**
     * Calls sync rather than the base fetch, so callers of this method take the sync path despite
     * its name.
     */
    public void fetch() {
        sync(KEY);
    }

    @Override
    public void resourceLoading(Resource<WaterManagementManifest> resource) {
        post(new ResourceLoading().withResource(resource));
    }

    @Override
    public void resourceLoaded(Resource<WaterManagementManifest> resource) {
        // Fetch results are only posted. Other results are kept, and a kept success drops the
        // stored error.
        ResourceLoaded event = post(new ResourceLoaded().withResource(resource));
        if (!resource.isFetch()) {
            resourceLoaded = event;
            resourceLoadError = null;
        }
    }

    @Override
    public void resourceLoadError(Resource<WaterManagementManifest> resource) {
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
     * The key is ignored because this loader only handles its one fixed KEY.
     */
    @Override
    public Response getFromNetwork(String key) {
        return basinsService.getWaterManagementReportsFromNetwork();
    }

    @Override
    public Response getFromCache(String key) {
        return basinsService.getWaterManagementReportsFromCache();
    }

    @Override
    public Response getFromCacheIfFresh(String key) {
        return basinsService.getWaterManagementReportsFromCacheIfFresh();
    }

    @Override
    public WaterManagementManifest fromStream(String key, Response response) {
        return fromJsonStream(key, response, WaterManagementManifest.class);
    }

    /**
     * Exposes the private KEY so callers can refer to this loader's single resource.
     */
    public String getKey() {
        return KEY;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    public static class ResourceLoading extends ResourceEvent<WaterManagementManifest> {}
    public static class ResourceLoaded extends ResourceEvent<WaterManagementManifest> {}
    public static class ResourceLoadError extends ResourceEvent<WaterManagementManifest> {}
}

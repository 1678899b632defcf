/*
 * Loads the water management report metadata manifest under one private fixed key and decodes it
 * from JSON via the base class. fetch() starts the load through sync(KEY). TYPE and KEY are
 * private, so the type name reaches callers only through getType. Outcomes are posted as events,
 * and the latest non-fetch success or error is kept for the @Produce methods.
 */
package ca.ab.gov.abrivers.service;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.model.WaterManagementReportMetaDataManifest;

import com.squareup.otto.Produce;

import retrofit.client.Response;

public class WaterManagementReportMetaDataManifestLoader extends ResourceLoader<WaterManagementReportMetaDataManifest> {

    private static final String TYPE = "Water Management Report Metadata Manifest";
    private static final String KEY = "WATER_MANAGEMENT_REPORT_METADATA_MANIFEST";

    private ResourceLoaded resourceLoaded;
    private ResourceLoadError resourceLoadError;

    @Override
    protected void injectDependencies() {
        BasinsApp.getAppComponent().inject(this);
    }

    /**
     * Calls sync, not the base fetch, so a load started here follows the sync path.
     */
    public void fetch() {
        sync(KEY);
    }

    @Override
    public void resourceLoading(Resource<WaterManagementReportMetaDataManifest> resource) {
        post(new ResourceLoading().withResource(resource));
    }

    @Override
    public void resourceLoaded(Resource<WaterManagementReportMetaDataManifest> resource) {
        // post returns the event it sent. Only non-fetch results are kept for the producers, and a
        // kept success clears the stored error.
        ResourceLoaded event = post(new ResourceLoaded().withResource(resource));
        if (!resource.isFetch())
        {
            resourceLoaded = event;
            resourceLoadError = null;
        }
    }

    @Override
    public void resourceLoadError(Resource<WaterManagementReportMetaDataManifest> resource) {
        ResourceLoadError event = post(new ResourceLoadError().withResource(resource));
        if (!resource.isFetch())
        {
            resourceLoadError = event;
        }
    }

    /**
     * Otto calls these producers when a subscriber registers, to replay the latest kept events.
     * Both fields stay null until a non-fetch load ends.
     */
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
        // Takes no station arguments; the key is ignored because the resource is a single fixed
        // one.
        return basinsService.getWaterManagementMetadataManifestFromNetwork();
    }

    @Override
    public Response getFromCache(String key) {
        return basinsService.getWaterManagementMetadataManifestFromCache();
    }

    @Override
    public Response getFromCacheIfFresh(String key) {
        return basinsService.getWaterManagementMetadataManifestFromCacheIfFresh();
    }

    @Override
    public WaterManagementReportMetaDataManifest fromStream(String key, Response response) {
        return fromJsonStream(key, response, WaterManagementReportMetaDataManifest.class);
    }

    @Override
    public String getType() {
        return TYPE;
    }

    public static class ResourceLoading extends ResourceEvent<WaterManagementReportMetaDataManifest> {}
    public static class ResourceLoaded extends ResourceEvent<WaterManagementReportMetaDataManifest> {}
    public static class ResourceLoadError extends ResourceEvent<WaterManagementReportMetaDataManifest> {}
}

/*
 * Loads the data table legend manifest under one private key by mapping ResourceLoader's network,
 * cache and fresh-cache hooks onto the datatables_metadata.json endpoints and parsing the JSON
 * into DataTableLegendManifest. Its public callbacks post this class's nested loading, loaded and
 * error events, and non-fetch results are kept for the @Produce methods so subscribers registering
 * later get the latest outcome.
 */
package ca.ab.gov.abrivers.service;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.model.DataTableLegendManifest;

import com.squareup.otto.Produce;

import retrofit.client.Response;

public class DataTableLegendManifestLoader extends ResourceLoader<DataTableLegendManifest> {

    /**
     * Private, so callers go through fetch rather than passing the key themselves.
     */
    private static final String KEY = "DATA_TABLE_LEGEND_MANIFEST";
    private static final String TYPE = "Data Table Legend Manifest";

    private ResourceLoaded resourceLoaded;
    private ResourceLoadError resourceLoadError;

    @Override
    protected void injectDependencies() {
        BasinsApp.getAppComponent().inject(this);
    }

    /**
     * Starts a sync, not a base-class fetch, of the single key.
     */
    public void fetch() {
        sync(KEY);
    }

    @Override
    public void resourceLoading(Resource<DataTableLegendManifest> resource) {
        post(new ResourceLoading().withResource(resource));
    }

    @Override
    public void resourceLoaded(Resource<DataTableLegendManifest> resource) {
        ResourceLoaded event = post(new ResourceLoaded().withResource(resource));
        // Only non-fetch loads update the producer fields.
        if (!resource.isFetch()) {
            resourceLoaded = event;
            // A later success clears a stored error.
            resourceLoadError = null;
        }
    }

    @Override
    public void resourceLoadError(Resource<DataTableLegendManifest> resource) {
        ResourceLoadError event = post(new ResourceLoadError().withResource(resource));
        if (!resource.isFetch()) {
            // The stored loaded event stays, so both producers can return one after an error.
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
        // The key argument is unused; there is one legend resource.
        return basinsService.getDataTableLegendManifestFromNetwork();
    }

    @Override
    public Response getFromCache(String key) {
        return basinsService.getDataTableLegendManifestFromCache();
    }

    @Override
    public Response getFromCacheIfFresh(String key) {
        return basinsService.getDataTableLegendManifestFromCacheIfFresh();
    }

    @Override
    public DataTableLegendManifest fromStream(String key, Response response) {
        return fromJsonStream(key,response, DataTableLegendManifest.class);
    }

    @Override
    public String getType() {
        return TYPE;
    }

    public static class ResourceLoading extends ResourceEvent<DataTableLegendManifest> {
    }

    public static class ResourceLoaded extends ResourceEvent<DataTableLegendManifest> {
    }

    public static class ResourceLoadError extends ResourceEvent<DataTableLegendManifest> {
    }

}

/*
 * Loader for the station chart legend manifest under one fixed key, decoded from JSON. Its only
 * public entry point starts a sync-type load, so the entity is decoded through the
 * cache-then-network chain. Every outcome is posted on the bus, but only non-fetch outcomes are
 * stored for the @Produce methods, so new subscribers get the latest sync result.
 */
package ca.ab.gov.abrivers.service;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.model.StationChartLegendManifest;

import com.squareup.otto.Produce;

import retrofit.client.Response;

public class StationChartLegendManifestLoader extends ResourceLoader<StationChartLegendManifest> {

	/**
	 * TYPE is the label copied into every Resource and event this loader creates, and KEY marks
	 * the loading state.
	 */
	private final static String TYPE = "Station Chart Legend Manifest";
	private final static String KEY = "STATION_CHART_LEGEND_MANIFEST";
	private ResourceLoaded resourceLoaded;
	private ResourceLoadError resourceLoadError;

	@Override
	protected void injectDependencies() {
		BasinsApp.getAppComponent().inject(this);
	}

	public void fetch() {
		super.sync(KEY);
	}

	@Override
	public void resourceLoading(Resource<StationChartLegendManifest> resource) {
		post(new ResourceLoading().withResource(resource));
	}

	@Override
	public void resourceLoaded(Resource<StationChartLegendManifest> resource) {
		ResourceLoaded resourceLoaded = post(new ResourceLoaded().withResource(resource));

		// Fetch results are posted but not stored, so they never replace a stored sync result. A
		// stored loaded result also clears the stored error.
		if (!resource.isFetch()) {
			this.resourceLoaded = resourceLoaded;
			this.resourceLoadError = null;
		}
	}

	@Override
	public void resourceLoadError(Resource<StationChartLegendManifest> resource) {
		ResourceLoadError resourceLoadError = post(new ResourceLoadError().withResource(resource));

		// A sync error is stored, but the last loaded event stays, so both producers can return a
		// value.
		if (!resource.isFetch()) {
			this.resourceLoadError = resourceLoadError;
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
		return basinsService.getStationChartLegendManifestFromNetwork();
	}

	@Override
	public Response getFromCache(String key) {
		return basinsService.getStationChartLegendManifestFromCache();
	}

	@Override
	public Response getFromCacheIfFresh(String key) {
		return basinsService.getStationChartLegendManifestFromCacheIfFresh();
	}

	@Override
	public StationChartLegendManifest fromStream(String key, Response response) {
		return fromJsonStream(key, response, StationChartLegendManifest.class);
	}

	@Override
	public String getType() {
		return TYPE;
	}

	/**
	 * Separate empty subclasses let subscribers tell these events apart from other loaders' events
	 * by type.
	 */
	public static class ResourceLoading extends ResourceEvent<StationChartLegendManifest> {

	}

	public static class ResourceLoaded extends ResourceEvent<StationChartLegendManifest> {

	}

	public static class ResourceLoadError extends ResourceEvent<StationChartLegendManifest> {

	}
}

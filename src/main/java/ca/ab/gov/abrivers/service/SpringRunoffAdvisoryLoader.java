/*
 * Loader for the single spring runoff advisory, stored under one fixed key and decoded from JSON.
 * Each loading, loaded and error outcome is posted as its own event subclass. The last loaded and
 * error events are kept, so the @Produce methods hand them to new subscribers. A successful load
 * clears the stored error, but an error leaves the last loaded event in place, so both can be
 * produced at once.
 */
package ca.ab.gov.abrivers.service;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.model.SpringRunoffAdvisory;

import com.squareup.otto.Produce;

import retrofit.client.Response;

public class SpringRunoffAdvisoryLoader extends ResourceLoader<SpringRunoffAdvisory> {

    public static final String TAG = SpringRunoffAdvisoryLoader.class.getSimpleName();
    public static final String TYPE = "Spring Runoff Advisory";
    public static final String KEY = "SPRING_RUNOFF_ADVISORY";
    private ResourceLoaded resourceLoaded;
    private ResourceLoadError resourceLoadError;

    @Override
    protected void injectDependencies() {
        BasinsApp.getAppComponent().inject(this);
    }

    /**
     * The key is ignored when choosing the source here, so KEY only labels events and marks the
     * loading state.
     */
    public void fetch() {
        super.fetch(KEY);
    }

    public void sync() {
        super.sync(KEY);
    }

    public boolean isLoading() {
        return super.isLoading(KEY);
    }

    @Override
    void resourceLoading(Resource<SpringRunoffAdvisory> resource) {
        post(new ResourceLoading()
                .withResource(resource));
    }

    @Override
    void resourceLoaded(Resource<SpringRunoffAdvisory> resource) {
        this.resourceLoaded = post(new ResourceLoaded()
                .withResource(resource));
        this.resourceLoadError = null;
    }

    @Override
    void resourceLoadError(Resource<SpringRunoffAdvisory> resource) {
        this.resourceLoadError = post(new ResourceLoadError()
                .withResource(resource));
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
        // The key argument is unused, and the service call picks the advisory itself.
        return basinsService.getSpringRunoffAdvisoryFromNetwork();
    }

    @Override
    public Response getFromCache(String key) {
        return basinsService.getSpringRunoffAdvisoryFromCache();
    }

    @Override
    public Response getFromCacheIfFresh(String key) {
        return basinsService.getSpringRunoffAdvisoryFromCacheIfFresh();
    }

    @Override
    public SpringRunoffAdvisory fromStream(String key, Response response) {
        return fromJsonStream(key, response, SpringRunoffAdvisory.class);
    }

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * Separate empty subclasses let bus subscribers select an outcome by parameter type.
     */
    public static class ResourceLoading extends ResourceEvent<SpringRunoffAdvisory> {

    }

    public static class ResourceLoaded extends ResourceEvent<SpringRunoffAdvisory> {

    }

    public static class ResourceLoadError extends ResourceEvent<SpringRunoffAdvisory> {

    }
}

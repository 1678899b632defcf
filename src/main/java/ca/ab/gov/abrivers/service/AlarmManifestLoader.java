/*
 * Loads the alarm manifest under the single key ALARM_MANIFEST by plugging the alarm endpoints of
 * BasinsService and AlarmManifest JSON parsing into ResourceLoader. Each load callback posts a
 * matching nested event; for loads that are not fetches, the newest loaded or error event is also
 * stored so the @Produce methods can replay it to subscribers when they register with the Otto
 * bus.
 */
package ca.ab.gov.abrivers.service;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.model.AlarmManifest;

import com.squareup.otto.Produce;

import retrofit.client.Response;

public class AlarmManifestLoader extends ResourceLoader<AlarmManifest> {

    public static final String KEY = "ALARM_MANIFEST";
    public static final String TAG = "AlarmManifestLoader";
    public static final String TYPE = "Alarm Manifest";

    /**
     * Producer state: the last non-fetch loaded event and error event, both null at start.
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
    void resourceLoading(Resource<AlarmManifest> resource) {
        post(new ResourceLoading().withResource(resource));
    }

    @Override
    void resourceLoaded(Resource<AlarmManifest> resource) {
        ResourceLoaded event = post(new ResourceLoaded().withResource(resource));
        if (!resource.isFetch()) {
            resourceLoaded = event;
            // Clearing the error makes a success after a failure look clean to later subscribers.
            resourceLoadError = null;
        }
    }

    @Override
    void resourceLoadError(Resource<AlarmManifest> resource) {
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

    @Override
    public Response getFromNetwork(String key) {
        // The key is ignored; this loader serves one resource, so every lookup maps to the same
        // alarms endpoint.
        return basinsService.getAlarmManifestFromNetwork();
    }

    @Override
    public Response getFromCache(String key) {
        return basinsService.getAlarmManifestFromCache();
    }

    @Override
    public Response getFromCacheIfFresh(String key) {
        return basinsService.getAlarmManifestFromCacheIfFresh();
    }

    @Override
    public AlarmManifest fromStream(String key, Response response) {
        return fromJsonStream(key,response, AlarmManifest.class);
    }

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * Nested event types are distinct classes, so Otto subscribers for alarm events don't receive
     * other loaders' events.
     */
    public static class ResourceLoading extends ResourceEvent<AlarmManifest> {
    }

    public static class ResourceLoaded extends ResourceEvent<AlarmManifest> {
    }

    public static class ResourceLoadError extends ResourceEvent<AlarmManifest> {
    }
}

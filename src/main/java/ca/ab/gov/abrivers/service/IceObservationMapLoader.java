/*
 * Loads ice observation maps for three river groups, each keyed by one of the string constants,
 * and sends every outcome as an event type belonging to that group. fetch requests all three keys
 * in order. The base class then calls the three callbacks with a Resource whose key picks the
 * branch, and a key outside the three is ignored. Each group keeps its own last loaded and last
 * error events, filled only from non-fetch loads, and six producers replay these to new
 * subscribers. The key is also passed straight to the service calls, one call per group.
 */
package ca.ab.gov.abrivers.service;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.model.IceObservationMap;

import com.squareup.otto.Produce;

import retrofit.client.Response;

@SuppressWarnings("unused")
public class IceObservationMapLoader extends ResourceLoader<IceObservationMap> {

    public static final String TAG = "IceObservationMapLoader";
    /**
     * These strings serve both as Resource keys matched in the callbacks and as the argument
     * passed as-is to the basinsService calls.
     */
    public static final String PEACE_RIVER = "peace";
    public static final String ATHABASCA_RIVER = "athabasca";
    public static final String OTHER_RIVERS = "other";
    public static final String TYPE = "Ice Observation Map";
    /**
     * There is one loaded/error pair per group, so an outcome for one river never overwrites or
     * clears another river's stored event.
     */
    private PeaceResourceLoaded peaceResourceLoaded;
    private PeaceResourceLoadError peaceResourceLoadError;
    private AthabascaResourceLoaded athabascaResourceLoaded;
    private AthabascaResourceLoadError athabascaResourceLoadError;
    private OtherResourceLoaded otherResourceLoaded;
    private OtherResourceLoadError otherResourceLoadError;


    @Override
    protected void injectDependencies() {
        BasinsApp.getAppComponent().inject(this);
    }


    /**
     * Each group has its own event classes because Otto routes events by class, so a subscriber
     * can listen to one river alone.
     */
    public static class PeaceResourceLoading extends ResourceEvent<IceObservationMap> {}
    public static class AthabascaResourceLoading extends ResourceEvent<IceObservationMap> {}
    public static class OtherResourceLoading extends ResourceEvent<IceObservationMap> {}

    public static class PeaceResourceLoaded extends ResourceEvent<IceObservationMap> {}
    public static class PeaceResourceLoadError extends ResourceEvent<IceObservationMap> {}

    public static class AthabascaResourceLoaded extends ResourceEvent<IceObservationMap> {}
    public static class AthabascaResourceLoadError extends ResourceEvent<IceObservationMap> {}

    public static class OtherResourceLoaded extends ResourceEvent<IceObservationMap> {}
    public static class OtherResourceLoadError extends ResourceEvent<IceObservationMap> {}


    /**
     * Issues three separate requests, Peace first, then Athabasca, then Other. Unlike the
     * single-key loaders, this class has no sync method.
     */
    public void fetch() {
        fetch(PEACE_RIVER);
        fetch(ATHABASCA_RIVER);
        fetch(OTHER_RIVERS);
    }

    @Override
    void resourceLoading(final Resource<IceObservationMap> resource) {
        // getKey is compared with equals against each constant in turn; a key that matches none
        // posts nothing.
        if (resource.getKey().equals(PEACE_RIVER)) {
            post(new PeaceResourceLoading().withResource(resource));
        } else if (resource.getKey().equals(ATHABASCA_RIVER)) {
            post(new AthabascaResourceLoading().withResource(resource));
        } else if (resource.getKey().equals(OTHER_RIVERS)) {
            post(new OtherResourceLoading().withResource(resource));
        }
    }

    @Override
    void resourceLoaded(final Resource<IceObservationMap> resource) {
        if (resource.getKey().equals(PEACE_RIVER)) {
            final PeaceResourceLoaded loaded = post(new PeaceResourceLoaded().withResource(resource));
            // The event is stored only for non-fetch loads. Nulling the group's error stops its
            // producer from replaying a failure older than this success.
            if (!resource.isFetch()) {
                peaceResourceLoaded = loaded;
                peaceResourceLoadError = null;
            }
        } else if (resource.getKey().equals(ATHABASCA_RIVER)) {
            final AthabascaResourceLoaded loaded = post(new AthabascaResourceLoaded().withResource(resource));
            if (!resource.isFetch()) {
                athabascaResourceLoaded = loaded;
                athabascaResourceLoadError = null;
            }
        } else if (resource.getKey().equals(OTHER_RIVERS)) {
            final OtherResourceLoaded loaded = post(new OtherResourceLoaded().withResource(resource));
            if (!resource.isFetch()) {
                otherResourceLoaded = loaded;
                otherResourceLoadError = null;
            }
        }
    }

    @Override
    void resourceLoadError(final Resource<IceObservationMap> resource) {
        if (resource.getKey().equals(PEACE_RIVER)) {
            // In every branch a fetch error is neither posted nor stored, so only non-fetch
            // failures reach subscribers and the producers.
            if (!resource.isFetch()) {
                peaceResourceLoadError = post(new PeaceResourceLoadError().withResource(resource));
            }
        } else if (resource.getKey().equals(ATHABASCA_RIVER)) {
            if (!resource.isFetch()) {
                athabascaResourceLoadError = post(new AthabascaResourceLoadError().withResource(resource));
            }
        } else if (resource.getKey().equals(OTHER_RIVERS)) {
            if (!resource.isFetch()) {
                otherResourceLoadError = post(new OtherResourceLoadError().withResource(resource));
            }
        }
    }

    /**
     * Otto calls each producer when a subscriber of its event class registers; a null field means
     * nothing is delivered for that group yet.
     */
    @Produce
    public PeaceResourceLoaded producePeaceResourceLoaded() {
        return peaceResourceLoaded;
    }

    @Produce
    public PeaceResourceLoadError producePeaceResourceLoadError() {
        return peaceResourceLoadError;
    }

    @Produce
    public AthabascaResourceLoaded produceAthabascaResourceLoaded() {
        return athabascaResourceLoaded;
    }

    @Produce
    public AthabascaResourceLoadError produceAthabascaResourceLoadError() {
        return athabascaResourceLoadError;
    }

    @Produce
    public OtherResourceLoaded produceOtherResourceLoaded() {
        return otherResourceLoaded;
    }

    @Produce
    public OtherResourceLoadError produceOtherResourceLoadError() {
        return otherResourceLoadError;
    }

    @Override
    public Response getFromNetwork(final String key) {
        // The group key is forwarded, so each of the three fetches asks the service with its own
        // key string.
        return basinsService.getIceObservationMapFromNetwork(key);
    }

    @Override
    public Response getFromCache(final String key) {
        return basinsService.getIceObservationMapFromCache(key);
    }

    @Override
    public Response getFromCacheIfFresh(final String key) {
        return basinsService.getIceObservationMapFromCacheIfFresh(key);
    }

    /**
     * All three groups are parsed into the same model class; the key is simply forwarded to the
     * shared JSON helper.
     */
    @Override
    public IceObservationMap fromStream(final String key, final Response response) {
        return fromJsonStream(key, response, IceObservationMap.class);
    }

    @Override
    public String getType() {
        return TYPE;
    }

}

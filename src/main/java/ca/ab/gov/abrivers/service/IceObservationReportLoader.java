/*
 * Loads ice observation reports for three river groups, using the group strings both as Resource
 * keys and as service arguments. fetch starts all three in order. The base class reports progress
 * through the callbacks, which pick the group by key and post that group's own event type; an
 * unknown key is dropped. A successful non-fetch load is stored per group and clears that group's
 * error. Every error, fetch or not, is posted and stored, and six producers replay the stored
 * events to subscribers as they register.
 */
package ca.ab.gov.abrivers.service;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.model.IceObservationReport;

import com.squareup.otto.Produce;

import retrofit.client.Response;

@SuppressWarnings("unused")
public class IceObservationReportLoader extends ResourceLoader<IceObservationReport> {

    public static final String TAG = "IceObservationReportLoader";
    /**
     * These values are matched in the callbacks and passed unchanged to the basinsService report
     * calls.
     */
    public static final String PEACE_RIVER = "peace";
    public static final String ATHABASCA_RIVER = "athabasca";
    public static final String OTHER_RIVERS = "other";
    public static final String TYPE = "Ice Observation Report";
    /**
     * Each group keeps a separate loaded/error pair, so results for one river leave the others'
     * stored events alone.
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
     * Because Otto dispatches by event class, distinct classes let a subscriber follow a single
     * river group.
     */
    public static class PeaceResourceLoading extends ResourceEvent<IceObservationReport> {}
    public static class AthabascaResourceLoading extends ResourceEvent<IceObservationReport> {}
    public static class OtherResourceLoading extends ResourceEvent<IceObservationReport> {}

    public static class PeaceResourceLoaded extends ResourceEvent<IceObservationReport> {}
    public static class PeaceResourceLoadError extends ResourceEvent<IceObservationReport> {}

    public static class AthabascaResourceLoaded extends ResourceEvent<IceObservationReport> {}
    public static class AthabascaResourceLoadError extends ResourceEvent<IceObservationReport> {}

    public static class OtherResourceLoaded extends ResourceEvent<IceObservationReport> {}
    public static class OtherResourceLoadError extends ResourceEvent<IceObservationReport> {}


    /**
     * Makes three independent requests, in the order Peace, Athabasca, Other. Each one's outcome
     * comes back through the callbacks below carrying its own key.
     */
    public void fetch() {
        fetch(PEACE_RIVER);
        fetch(ATHABASCA_RIVER);
        fetch(OTHER_RIVERS);
    }

    @Override
    void resourceLoading(final Resource<IceObservationReport> resource) {
        // Keys are compared with equals; a key matching none of the constants posts no event.
        if (resource.getKey().equals(PEACE_RIVER)) {
            post(new PeaceResourceLoading().withResource(resource));
        } else if (resource.getKey().equals(ATHABASCA_RIVER)) {
            post(new AthabascaResourceLoading().withResource(resource));
        } else if (resource.getKey().equals(OTHER_RIVERS)) {
            post(new OtherResourceLoading().withResource(resource));
        }
    }

    @Override
    void resourceLoaded(final Resource<IceObservationReport> resource) {
        if (resource.getKey().equals(PEACE_RIVER)) {
            final PeaceResourceLoaded loaded = post(new PeaceResourceLoaded().withResource(resource));
            // The event is stored only for non-fetch loads. Clearing the group's error keeps its
            // producer from replaying a failure that this success superseded.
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
    void resourceLoadError(final Resource<IceObservationReport> resource) {
        // There is no isFetch check here, so a fetch failure is both posted and kept for replay.
        // The group's stored success stays as it was, so both of its producers may return events.
        if (resource.getKey().equals(PEACE_RIVER)) {
            peaceResourceLoadError = post(new PeaceResourceLoadError().withResource(resource));
        } else if (resource.getKey().equals(ATHABASCA_RIVER)) {
            athabascaResourceLoadError = post(new AthabascaResourceLoadError().withResource(resource));
        } else if (resource.getKey().equals(OTHER_RIVERS)) {
            otherResourceLoadError = post(new OtherResourceLoadError().withResource(resource));
        }
    }

    /**
     * Otto calls each producer when a subscriber of its event class registers; while the field is
     * null, that group delivers nothing.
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


    /**
     * The group key is passed straight through, giving each of the three requests its own key
     * argument.
     */
    @Override
    public Response getFromNetwork(final String key) {
        return basinsService.getIceObservationReportFromNetwork(key);
    }

    @Override
    public Response getFromCache(final String key) {
        return basinsService.getIceObservationReportFromCache(key);
    }

    @Override
    public Response getFromCacheIfFresh(final String key) {
        return basinsService.getIceObservationReportFromCacheIfFresh(key);
    }

    @Override
    public IceObservationReport fromStream(final String key, final Response response) {
        return fromJsonStream(key, response, IceObservationReport.class);
    }

    @Override
    public String getType() {
        return TYPE;
    }

}
